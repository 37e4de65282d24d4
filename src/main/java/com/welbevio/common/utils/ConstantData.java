/*
 * Holds the app's shared constants: the server base URLs, the endpoint URLs built on URLLX, result
 * codes the server puts in a response's code field, and int codes used as Handler message values.
 * JsonUtil copies a response's code field into Message.what, so the server codes are what a
 * handler can compare that value with. Several endpoints share one URL, so the URL alone does not
 * tell those requests apart.
 */
package com.welbevio.common.utils;

public class ConstantData {

    /**
     * URL数据
     */
    public static final String URLIMG = "http://www.campus-mall.example/lxmall";
    /**
     * Each endpoint below is URLLX with a script path appended, so changing this value moves every
     * endpoint at once.
     */
    public static final String URLLX = "http://www.campus-mall.example/api/client";

    //success code
    public static final int SUCCESS_CODE = 200;

    //201:密码错误
    public static final int SUCCESS_FAIL = 201;
    //202:注册或验证成功
    public static final int SUCCESS_EMIL = 202;
    //203:注册或验证失败
    public static final int FAIL_EMIL = 203;
    public static final int NOT_REGISTE_ACCOUNT = 603;
    //uri
    /**
     * 快递的手机验证
     */
    public static final String SMS_VERVIFICATION = URLLX + "/user.php";
    /**
     * 主信息
     */
    public static final String MAIN_VERVIFICATION = URLLX + "/user.php";
    /**
     * 快递的验证
     */
    public static final String EXPRESS_VERVIFICATION = URLLX + "/express_voucher.php";
    /**
     * 提交资料的验证
     */
    public static final String SUBMITDETAIL_VERVIFICATION = URLLX + "/express_voucher.php";
    /**
     * 代金券
     */
    public static final String DELIVERY_VOLUME = URLLX + "/express_voucher.php";
    /**
     * 代金券详情
     */
    public static final String DELIVERY_VOLUME_DETAILS = URLLX + "/express_voucher.php";
    /**
     * 公共的
     */
    public static final String COMMON = URLLX + "/common.php";
    /**
     * 更新软件
     */
    public static final String UPDATE_VERSION = URLLX + "/common.php";

    /**
     * GET_SMS_SUCCESS has the same value, 1001, as JSON_FORMAT_ERROR below, so a handler that
     * receives 1001 cannot tell these two cases apart by the number alone.
     */
    public static final int GET_SMS_SUCCESS = 1001;
    public static final int GET_SMS_FAIL = 1000;

    /**
     * 返回数据 手机验证
     */
    public static final int GET_EXPRESS_SUCCESS = 8000;
    public static final int GET_EXPRESS_FAIL = 8001;
    /**
     * GET_EXPRESSED_SUCCESS and GET_EXPRESSED_FAIL use the same values, 8002 and 8003, as
     * BJ_EXPRESS_SUCCESS and BJ_EXPRESS_FAIL.
     */
    public static final int GET_EXPRESSED_SUCCESS = 8002;
    public static final int GET_EXPRESSED_FAIL = 8003;
    /**
     * JsonUtil posts this value when a response cannot be parsed or has no int code field.
     */
    public static final int JSON_FORMAT_ERROR = 1001;

    /**
     * 返回数据 主信息
     */
    public static final int GET_MAINDATA_SUCCESS = 7000;
    public static final int GET_MAINDATA_FAIL = 7001;
    public static final int GET_SUBMITDETAILS_SUCCESS = 7002;
    public static final int GET_SUBMITDETAILS_FAIL = 7003;
    public static final int UPLOAD_SUBMITDETAILS_SUCCESS = 7004;
    public static final int UPLOAD_SUBMITDETAILS_FAIL = 7005;
    /**
     * 传递数据 北京快递上传的数据
     */
    public static final int BJ_EXPRESS_SUCCESS = 8002;
    public static final int BJ_EXPRESS_FAIL = 8003;
    /**
     * 返回数据 德邦证书的
     */
    public static final int GET_DEL_SUCCESS = 9002;
    public static final int GET_DEL_FAIL = 9001;


    /**
     * 获取 德邦证书的 详细信息
     */
    public static final int GET_DEL_DETAILS_SUCCESS = 10002;
    public static final int GET_DEL_DETAILS_FAIL = 10001;
}
