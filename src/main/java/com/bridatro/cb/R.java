package com.bridatro.cb;

public final class R {
    private R() {
    }
    
    public static final class color {
        private color() {
        }
        
        public static int colorAccent = 0x7f040029;
        public static int colorPrimary = 0x7f04002a;
        public static int colorPrimaryDark = 0x7f04002b;
    }
    
    public static final class drawable {
        private drawable() {
        }
        
        public static int ic_launcher_background = 0x7f060082;
    }
    
    public static final class mipmap {
        private mipmap() {
        }
        
        public static int ic_launcher = 0x7f0c0000;
    }
    
    public static final class string {
        private string() {
        }
        
        public static int app_name = 0x7f0e0020;
        
        public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f0e0024;
        
        public static int default_web_client_id = 0x7f0e003e;
        
        public static int firebase_database_url = 0x7f0e0045;
        
        public static int gcm_defaultSenderId = 0x7f0e0046;
        
        public static int google_api_key = 0x7f0e0047;
        
        public static int google_app_id = 0x7f0e0048;
        
        public static int google_crash_reporting_api_key = 0x7f0e0049;
        
        public static int google_storage_bucket = 0x7f0e004a;
        
        public static int privacy_policy_url = 0x7f0e0070;
        
        public static int project_id = 0x7f0e0071;
        
        public static int yandex_banner_id = 0x7f0e007b;
        
        public static int yandex_interstitial_id = 0x7f0e007c;
    }
    
    public static final class style {
        private style() {
        }
        
        public static int AppTheme = 0x7f0f0005;
    }
}
