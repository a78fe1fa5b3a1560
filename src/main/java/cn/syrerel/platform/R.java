package cn.syrerel.platform;

public final class R {
	private R() {
	}

	public static final class xml {
		private xml() {
		}

		public static final int network_security_config = 2131558401;
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int _98_background = 2131099648;
		public static final int _98_navigation_back = 2131099649;
		public static final int _98_navigation_back_normal = 2131099650;
		public static final int _98_navigation_back_pressed = 2131099651;
		public static final int _98_navigation_bar = 2131099652;
		public static final int _98_webview_back = 2131099653;
		public static final int _98_webview_back_n = 2131099654;
		public static final int _98_webview_back_s = 2131099655;
		public static final int _98_webview_forward = 2131099656;
		public static final int _98_webview_forward_n = 2131099657;
		public static final int _98_webview_forward_s = 2131099658;
		public static final int _98_webview_refresh = 2131099659;
		public static final int _98_webview_refresh_n = 2131099660;
		public static final int _98_webview_refresh_s = 2131099661;
		public static final int _98_webview_stop = 2131099662;
		public static final int _98_webview_stop_n = 2131099663;
		public static final int _98_webview_stop_s = 2131099664;
	}

	public static final class id {
		private id() {
		}

		public static final int navigation_bar = 2131165317;
		public static final int navigation_back = 2131165316;
		public static final int title = 2131165355;
		public static final int waiting = 2131165363;
		public static final int web = 2131165364;
		public static final int webview_back = 2131165365;
		public static final int webview_forward = 2131165366;
		public static final int webview_refresh = 2131165367;
		public static final int webview_stop = 2131165368;
	}

	public static final class layout {
		private layout() {
		}

		public static final int _98_webview = 2131296256;
	}

	public static final class string {
		private string() {
		}

		public static final int _98_app_info = 2131361796;
		public static final int _98_btn_ok = 2131361797;
		public static final int _98_error_exception = 2131361798;
		public static final int _98_toast_login_first = 2131361799;
		public static final int _98_toast_network_error = 2131361800;
		public static final int _98_toast_network_timeout = 2131361801;
	}
}
