package com.app.backuprules;

public final class R {
    private R() {}
    public static final class xml {
        public static int backup_rules = 0x7f140000;
        public static int data_extraction_rules = 0x7f140002;

        private xml() {}
    }
}
