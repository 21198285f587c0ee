package com.welnorex.contacttopdf;

import android.app.Activity;
import android.content.ContentResolver;

import java.util.ArrayList;

public abstract class NB_Util {

	protected Activity activity;

	protected ContentResolver resolver;

	public NB_Util(Activity activity) {

		this.activity = activity;

		// The resolver is taken from the activity passed in, which must not be null.
		resolver = activity.getContentResolver();
	}

	/** Returns all contacts */
	public abstract ArrayList<NB_SelectContact> get();

	/**
	 * Creates a new contact from the given Contact object
	 */
	public abstract void create(NB_SelectContact contact) throws Exception;

}
