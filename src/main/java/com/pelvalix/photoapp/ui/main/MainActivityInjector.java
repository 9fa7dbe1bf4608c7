/*
 * Static setters that assign MainActivity's preferences, Gson and presenter fields, each
 * overwriting the field with the given value.
 */
package com.pelvalix.photoapp.ui.main;

import android.content.SharedPreferences;

import com.google.gson.Gson;

public final class MainActivityInjector
{
	public static void injectPreferences(MainActivity target,SharedPreferences value)
	{
		target.preferences=value;
	}

	public static void injectGson(MainActivity target,Gson value)
	{
		target.gson=value;
	}

	public static void injectPresenter(MainActivity target,MainPresenter value)
	{
		target.presenter=value;
	}
}
