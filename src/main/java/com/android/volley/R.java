package com.android.volley;

public final class R {

	public static final class color {
		public static final int solid_black = 0x7f0c006e;
		public static final int photo_crop_dim_color = 0x7f0c005e;
		public static final int photo_crop_highlight_color = 0x7f0c005f;
	}

	public static final class dimen {
		public static final int photo_crop_stroke_width = 0x7f08008b;
		public static final int photo_crop_width = 0x7f08008c;
		public static final int photo_preview_size = 0x7f08008d;
	}

	public static final class string {
		public static final int auth_failed = 0x7f0600c8;
		public static final int generic_error = 0x7f0600cf;
		public static final int generic_server_down = 0x7f0600d0;
		public static final int generic_server_timeout = 0x7f0600d1;
		public static final int no_internet = 0x7f0600de;
		public static final int no_network_connection = 0x7f0600df;
		public static final int parsing_failed = 0x7f0600e0;
	}
}
