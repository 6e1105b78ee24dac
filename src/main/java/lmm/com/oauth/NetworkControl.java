package lmm.com.oauth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

/**
 * Tells whether the active connection is a carrier WAP gateway, reached through a proxy.
 */
public class NetworkControl {

	/**
	 * Null with no active network. A mobile network with a system proxy set is WAP; its proxy host and
	 * port are the system's.
	 */
	public static NetType getNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			return null;
		}
		String host = Proxy.getDefaultHost();
		return new NetType(info.getType() == ConnectivityManager.TYPE_MOBILE && host != null, host,
				Proxy.getDefaultPort());
	}

	public static class NetType {
		private boolean wap;
		private String proxy;
		private int port;

		NetType(boolean wap, String proxy, int port) {
			this.wap = wap;
			this.proxy = proxy;
			this.port = port;
		}

		public boolean isWap() {
			return wap;
		}

		public String getProxy() {
			return proxy;
		}

		public int getPort() {
			return port;
		}
	}
}
