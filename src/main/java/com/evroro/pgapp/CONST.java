package com.evroro.pgapp;

/**
 * Fixed codes used by the screens.
 */
public class CONST {

    /**
     * Status codes of a gift exchange order.
     */
    public enum OrderGiftStatus {
        /**
         * "%" matches every status, so ALL can be offered beside the real codes.
         */
        ALL("%", "Tất cả"),
        NEW("NW", "Mới"),
        CONFIRMED("AC", "Đã xác nhận"),
        CANCELLED("DL", "Đã hủy");

        private final String code;
        private final String label;

        OrderGiftStatus(String code, String label) {
            this.code = code;
            this.label = label;
        }

        /**
         * The Vietnamese label of a status code ("%", "NW", "AC", "DL"); an unknown code is
         * returned as it is, and null as "".
         */
        public static String getLabel(String code) {
            if (code == null) {
                return "";
            }
            // Codes are compared case-ignored: getLabel("nw") returns "Mới", and getLabel("XX")
            // returns "XX".
            for (OrderGiftStatus status : values()) {
                if (status.code.equalsIgnoreCase(code)) {
                    return status.label;
                }
            }
            return code;
        }
    }
}
