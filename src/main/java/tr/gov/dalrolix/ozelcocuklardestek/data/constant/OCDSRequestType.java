/*
 * Identifies which server call a response belongs to, and so which parsing rule the parser applies
 * to it.
 */
package tr.gov.dalrolix.ozelcocuklardestek.data.constant;

public enum OCDSRequestType {
    Edit_Profile_POST,
    Forgot_Password_Step_One_PUT,
    Forgot_Password_Step_Two_PUT,
    Profile_GET,
    Report_GET,
    Report_POST,
    Sign_In_GET,
    Sign_Up_POST,
    Sign_Up_Confirm_PUT,
    Sign_Up_Confirm_ReSend_SMS_PUT,
    Suggestion_POST
}
