package de.talnolor.external;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.talnolor.app.AppEnvironment;
import de.talnolor.storage.AppStorage;
import de.talnolor.main.TalnolorApp;

/**
 * Background service for reconstruction intents; IntentService runs each intent in turn on its own
 * worker thread.
 */
public class TalnolorReconstructionService extends IntentService implements AppEnvironment
{
	public TalnolorReconstructionService( )
	{
		super("TalnolorReconstructionService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		// The system may pass a null intent when it restarts the service; such calls do nothing.
		if (intent != null)
		{
			final String action = intent.getAction();
			// Actions other than save and remove are ignored.
			if ("de.talnolor.reconstruction.action.save".equals(action))
			{
				Bundle extras = intent.getExtras();
				save(extras);
			}
			else if ("de.talnolor.reconstruction.action.remove".equals(action))
			{
				Bundle extras = intent.getExtras();
				remove(extras);
			}
		}
	}

	/**
	 * Handle action save in the provided background thread with the provided
	 * parameters.
	 */
	private void save(Bundle extras)
	{
		// TODO: Handle action save
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Handle action remove in the provided background thread with the provided
	 * parameters.
	 */
	private void remove(Bundle extras)
	{
		if (AppStorage.getPreferences("order_saves").exists())
		{
		}
	}

	/**
	 * The service itself is the environment's context.
	 */
	@Override
	public Context getContext( )
	{
		return this;
	}

	@Override
	public TalnolorApp getApp( )
	{
		throw new UnsupportedOperationException();
	}
}
