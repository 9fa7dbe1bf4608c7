package com.pelvalix.photoapp.ui.main;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class MainPresenter_Factory implements Factory<MainPresenter>
{
	private Provider<MainContract.Service> serviceProvider;

	public MainPresenter_Factory(Provider<MainContract.Service> serviceProvider)
	{
		this.serviceProvider=serviceProvider;
	}

	/**
	 * create() returns a presenter without its service, while get() and newPresenter inject it from
	 * serviceProvider.
	 */
	public static MainPresenter create()
	{
		return new MainPresenter();
	}

	public MainPresenter newPresenter()
	{
		MainPresenter result=new MainPresenter();
		MainPresenter_MembersInjector.injectService(result,serviceProvider.get());
		return result;
	}

	@Override
	public MainPresenter get()
	{
		return newPresenter();
	}
}
