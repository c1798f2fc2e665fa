/*
 * Holds one process-wide manager that registers broadcast receivers through the Context it was
 * created with and records them in a static list. unregister calls the platform only for receivers
 * in that list, so a second unregister of the same receiver does nothing.
 */
package com.ixrania.alcotester2.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

public class ReceiverManager {
	
	private static List receivers = new ArrayList();
	private Context context;
	private static ReceiverManager instance;
	
	private ReceiverManager(Context context){
		this.context = context;
	}
	
	public static synchronized ReceiverManager getInstance(Context context) {
		if (instance == null) {
			// Later calls ignore their context argument.
			instance = new ReceiverManager(context);
		}
		
		return instance;
	}

	public Intent register(BroadcastReceiver receiver, IntentFilter filter){
		receivers.add(receiver);
		return context.registerReceiver(receiver, filter);
	}
		
	public boolean isRegistered(BroadcastReceiver receiver){
		return receivers.contains(receiver);
	}
	
	public void unregister(BroadcastReceiver receiver){
		if(isRegistered(receiver)){
			receivers.remove(receiver);
			context.unregisterReceiver(receiver);
		}
	}
}
