// Stand-in for Mob tools' obfuscated UI handler com.mob.tools.b.n (used by ShareSDK's onekeyshare):
// a(msg, callback) hands the message to the callback on the main looper.
package com.mob.tools.b;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class n {
	public static boolean a(Message msg, Handler.Callback callback) {
		return new Handler(Looper.getMainLooper(), callback).sendMessage(msg);
	}
}
