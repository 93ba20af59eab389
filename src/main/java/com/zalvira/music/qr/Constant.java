package com.zalvira.music.qr;

public class Constant {
    public static final String QR_SCHEMA_MSEB = "hiby://plg_mseb/";//motofier sound effect backup
    public static final String QR_SCHEMA_PEQ = "hiby://plg_peq/";//无损转有损音效参数
    public static final String QR_SCHEMA_EQ = "hiby://plg_eq/";//音效参数等...
    public static final String QR_SCHEMA_LOGIN_HELPER = "markCode=";//登陆二维码内容都是此开头，所以现在需要明确区分
    /**
     * @see QR_SCHEMA_MSEB
     */
    public static final String QR_SCHEMA_V1_MSEB = QR_SCHEMA_MSEB + "v1/";//motofier sound effect backup
    /**
     * @see QR_SCHEMA_PEQ
     */
    public static final String QR_SCHEMA_V1_PEQ = QR_SCHEMA_PEQ + "v1/";//无损转有损音效参数
    /**
     * @see QR_SCHEMA_EQ
     */
    public static final String QR_SCHEMA_V1_EQ = QR_SCHEMA_EQ + "v1/";//音效参数等...
}
