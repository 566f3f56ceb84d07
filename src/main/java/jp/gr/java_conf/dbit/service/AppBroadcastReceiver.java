/*
 * Handles incoming broadcasts. It first touches AppState, initializes AppHelper with the
 * application context, and then branches on the intent action. A null action stops there. A locale
 * change passes the context to q_2.o. The application broadcast action has its extras sent out
 * again under the matching command action. Any other action is ignored once the setup steps have
 * run.
 */
package jp.gr.java_conf.dbit.service;

import app.util.AppUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.emoji2.text.q_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.dialog.AppRegistry;

import app.overlay.AppHelper;

import app.player2.AppState;

public class
AppBroadcastReceiver
 extends BroadcastReceiver {
	
	@Override
	public final void onReceive( final Context context , final Intent intent ) {
		// AppHelper.init gets the application context rather than the receiver's context, because
		// the application context outlives this call.
		final Context con = context.getApplicationContext();
		// reading the field makes sure AppState is initialized
		final ArrayList<?> list = AppState.list;
		AppHelper.init( con );
		final String act = intent.getAction();
		if( act == null ){
			return;
		}else if( act.equals( "android.intent.action.LOCALE_CHANGED" )){
			// reading the field makes sure AppRegistry is initialized
			final LinkedHashMap<?, ?> map = AppRegistry.map;
			q_2.o( context );
		}else if( act.equals( "jp.gr.java_conf.dbit.radioplayer.BROADCAST_APPLICATION" ) ){
			final Bundle bundle = intent.getExtras();
			// reading the field makes sure AppService is initialized
			final WeakReference<?> reference = AppService.instanceRef;
			AppUtils.broadcastActionWithExtras( "jp.gr.java_conf.dbit.radioplayer.BROADCAST_APPLICATION_COMMAND" , bundle );
		}
	}
}
