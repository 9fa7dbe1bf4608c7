package com.pelvalix.photoapp.ui.main;

public final class MainPresenter_Factory implements a.a.b_2<MainPresenter>
{
	private javax.a.a_2<MainContract.Service> serviceProvider;

	/**
	 * create() returns a presenter without its service, while b() and newPresenter inject it from
	 * serviceProvider.
	 */
	public static MainPresenter create()
	{
		return new MainPresenter();
	}

	public MainPresenter newPresenter()
	{
		MainPresenter result=new MainPresenter();
		MainPresenter_MembersInjector.injectService(result,serviceProvider.b());
		return result;
	}

	@Override
	public MainPresenter b()
	{
		return newPresenter();
	}
}
