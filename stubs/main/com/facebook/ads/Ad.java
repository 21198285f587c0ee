// Stand-in for the Facebook Audience Network SDK class of this name: no ad is served here, so nothing is shown.
package com.facebook.ads;

public interface Ad {
}
