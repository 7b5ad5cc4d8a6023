/*
 * Builds request addresses for one backend and starts a network request for each through
 * HttpAsyncTask. Every method except urlDownloadDocument does the same steps. It joins httpurl
 * with an endpoint path and turns the caller's parameter map into JSON with toJSON. It then hands
 * both, with the callback, to a new HttpAsyncTask. The upload methods also append the saved
 * userSessionId to the address and add the marker "file" and a JSON list of file names. No method
 * returns a response; the only route back to the caller shown here is the callback given to
 * HttpAsyncTask.
 */
package com.ixrelin.cwy;

import android.content.Context;
import android.util.Log;

import com.ixrelin.cwy.util.save.SaveAppData;

import org.zalmevia.android.util.HttpAsyncTask;
import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;

/**
 * Has no instance state: all members are static, and the only shared value is httpurl, which each
 * method reads at the moment it is called.
 */
public class API {
	
	public static String httpurl = "https://www.app-backend.example/";

	public static void getVersionXML(Context activity, Line<String, Object> param, HttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("fc/cwyversion.xml");
		// The argument array puts the full address at position 0 and the JSON body at position 1.
		// A null param throws NullPointerException while the array is built, after the task object
		// exists but before execute is called.
		new HttpAsyncTask(activity, callback).execute(new String[] { sb.toString(), param.toJSON() });
	}
	
	
	/**
	 * Same two-element call as above, aimed at the login endpoint; the session id is not added to
	 * the address here, so only what param holds is sent.
	 */
	public static void login(Context activity, Line<String, Object> param, HttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("oa/oauser/login.do");
		new HttpAsyncTask(activity, callback).execute(new String[] { sb.toString(), param.toJSON() });
	}

	public static void getCode(Context activity, Line<String, Object> param, HttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("oa/register/cwyRegister.do");
		new HttpAsyncTask(activity, callback).execute(new String[] { sb.toString(), param.toJSON() });
		// After the task has been started, writes the address followed by param.toString(), not
		// the JSON form, to the Android log under the tag "url".
		Log.i("url",sb.toString()+param.toString());
	}

	/**
	 * Sends to the verifycode endpoint in the same register folder that getCode uses.
	 */
	public static void sendNumber(Context activity, Line<String, Object> param, HttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("oa/register/verifycode.do");
		new HttpAsyncTask(activity, callback).execute(new String[] { sb.toString(), param.toJSON() });
	}

	public static void logout(Context activity, Line<String, Object> param, HttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("oa/oauser/logout.do");
		new HttpAsyncTask(activity, callback).execute(new String[] { sb.toString(), param.toJSON() });
	}

	public static void alterPassword(Context activity, Line<String, Object> param, HttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("oa/oauser/resetPW.do");
		new HttpAsyncTask(activity, callback).execute(new String[] { sb.toString(), param.toJSON() });
	}

	/**
	 * This and the reimbursement methods below all target "oa/oareimbursement/" and differ only in
	 * the last path segment; each sends the two-element array.
	 */
	public static void getItemByOaUserId(Context activity, Line<String, Object> param, HttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("oa/oareimbursement/getItemByOaUserId.do");
		new HttpAsyncTask(activity, callback).execute(new String[] { sb.toString(), param.toJSON() });// 网络
	}

	public static void getAccountSubjectByOaUserId(Context activity, Line<String, Object> param, HttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("oa/oareimbursement/getAccountSubjectByOaUserId.do");
		new HttpAsyncTask(activity, callback).execute(new String[] { sb.toString(), param.toJSON() });
	}

	public static void getReimbursementUser(Context activity, Line<String, Object> param, HttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("oa/oareimbursement/getReimbursementUser.do");
		new HttpAsyncTask(activity, callback).execute(new String[] { sb.toString(), param.toJSON() });
	}

	/**
	 * The address carries the session id as a query string, e.g.
	 * ".../inputReimbursement.do?userSessionId=abc" when the stored value is "abc". The id is
	 * appended as stored, without URL encoding, so characters such as "&" in it would change the
	 * query.
	 */
	public static void inputReimbursement(Context activity, Line<String, Object> param, List<String> filename, HttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("oa/oareimbursement/inputReimbursement.do").append("?userSessionId=").append(SaveAppData.getParam(activity, "userSessionId", "").toString());
		// Four-element array: address, JSON body, the literal "file", and the file name list
		// serialised by List.toJSON. Each element's position is what HttpAsyncTask receives, so
		// reordering them changes the request.
		new HttpAsyncTask(activity, callback).execute(new String[] { sb.toString(), param.toJSON(), "file", filename.toJSON() });
	}

	/**
	 * Builds the same session-id address shape as inputReimbursement, but sends only the
	 * two-element array, with no "file" marker or file list.
	 */
	public static void inputReimbursementNoFile(Context activity, Line<String, Object> param, HttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("oa/oareimbursement/inputReimbursementNoFile.do").append("?userSessionId=").append(SaveAppData.getParam(activity, "userSessionId", "").toString());
		new HttpAsyncTask(activity, callback).execute(new String[] { sb.toString(), param.toJSON() });
	}

	public static void listReimbursementByOaUserId(Context activity, Line<String, Object> param, HttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("oa/oareimbursement/listReimbursementByOaUserId.do");
		new HttpAsyncTask(activity, callback).execute(new String[] { sb.toString(), param.toJSON() });
	}

	public static void getStamess(Context activity, Line<String, Object> param, HttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("oa/oareimbursement/getStamess.do");
		new HttpAsyncTask(activity, callback).execute(new String[] { sb.toString(), param.toJSON() });
	}

	public static void updateStamess(Context activity, Line<String, Object> param, HttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("oa/oareimbursement/updateStamess.do");
		new HttpAsyncTask(activity, callback).execute(new String[] { sb.toString(), param.toJSON() });
	}

	public static void getStamessCount(Context activity, Line<String, Object> param, HttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("oa/oareimbursement/getStamessCount.do");
		new HttpAsyncTask(activity, callback).execute(new String[] { sb.toString(), param.toJSON() });
	}

	public static void getIsNotMess(Context activity, Line<String, Object> param, HttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("oa/oareimbursement/getIsNotMess.do");
		new HttpAsyncTask(activity, callback).execute(new String[] { sb.toString(), param.toJSON() });
	}

	/**
	 * Targets updateStamessJL.do, a separate endpoint from updateStamess.do, with the same
	 * argument layout.
	 */
	public static void updateStamessJL(Context activity, Line<String, Object> param, HttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("oa/oareimbursement/updateStamessJL.do");
		new HttpAsyncTask(activity, callback).execute(new String[] { sb.toString(), param.toJSON() });
	}

	public static void listReimbursementByOaUserIdAndJL(Context activity, Line<String, Object> param, HttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("oa/oareimbursement/listReimbursementByOaUserIdAndJL.do");
		new HttpAsyncTask(activity, callback).execute(new String[] { sb.toString(), param.toJSON() });
	}

	public static void getStamessJL(Context activity, Line<String, Object> param, HttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("oa/oareimbursement/getStamessJL.do");
		new HttpAsyncTask(activity, callback).execute(new String[] { sb.toString(), param.toJSON() });
	}

	public static void getReimbDetialByOaUserIdAndreimbId(Context activity, Line<String, Object> param, HttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("oa/oareimbursement/getReimbDetialByOaUserIdAndreimbId.do");
		new HttpAsyncTask(activity, callback).execute(new String[] { sb.toString(), param.toJSON() });
	}

	/**
	 * Sends to changeReimbursementStatus.do; the new status travels only inside param.
	 */
	public static void changeReimbursementStatus(Context activity, Line<String, Object> param, HttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("oa/oareimbursement/changeReimbursementStatus.do");
		new HttpAsyncTask(activity, callback).execute(new String[] { sb.toString(), param.toJSON() });
	}

	/**
	 * Posts to "fc/credential/uploadnew2.do" with the session id in the query string and the
	 * four-element array used for file uploads.
	 */
	public static void uploadnew(Context activity, Line<String, Object> param, List<String> filename, HttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("fc/credential/uploadnew2.do").append("?userSessionId=").append(SaveAppData.getParam(activity, "userSessionId", "").toString());
		new HttpAsyncTask(activity, callback).execute(new String[] { sb.toString(), param.toJSON(), "file", filename.toJSON() });

	}

	/**
	 * Sends to "fc/cancellation/create.do" with no session id and no files.
	 */
	public static void getcId(Context activity, Line<String, Object> param, HttpCallback callback) {

		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("fc/cancellation/create.do");
		new HttpAsyncTask(activity, callback).execute(new String[] { sb.toString(), param.toJSON() });

	}

	/**
	 * Builds exactly the same address and four-element array as uploadnew; the two differ only in
	 * name.
	 */
	public static void uploadTicket(Context activity,Line<String, Object> param, List<String> filename, HttpCallback callback) {

		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("fc/credential/uploadnew2.do").append("?userSessionId=").append(SaveAppData.getParam(activity, "userSessionId", "").toString());
		new HttpAsyncTask(activity, callback).execute(new String[] { sb.toString(), param.toJSON(), "file", filename.toJSON() });

	}

	/**
	 * First of the "admin/bvalue" report endpoints; getAppReportData2 below is a separate endpoint
	 * in the same folder.
	 */
	public static void getAppReportData(Context activity, Line<String, Object> param, HttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("admin/bvalue/getAppReportData.do");
		new HttpAsyncTask(activity, callback).execute(new String[] { sb.toString(), param.toJSON() });
	}

	public static void getAppReportData2(Context activity, Line<String, Object> param, HttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("admin/bvalue/getAppReportData2.do");
		new HttpAsyncTask(activity, callback).execute(new String[] { sb.toString(), param.toJSON() });
	}

	public static void getTaxData(Context activity, Line<String, Object> param, HttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("admin/taxRemind/getTaxData.do");
		new HttpAsyncTask(activity, callback).execute(new String[] { sb.toString(), param.toJSON() });
	}

	public static void getCompanyBank(Context activity, Line<String, Object> param, HttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("admin/taxRemind/getCompanyBank.do");
		new HttpAsyncTask(activity, callback).execute(new String[] { sb.toString(), param.toJSON() });
	}

	/**
	 * From here on the context parameter carries different names (my_income, my_loan, push and
	 * others), but each is used only as the first constructor argument of HttpAsyncTask, exactly
	 * as activity is above.
	 */
	public static void listDayBillBy(Context my_income, Line<String, Object> param, HttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("admin/bookk/listDayBillBy.do");
		new HttpAsyncTask(my_income, callback).execute(new String[] { sb.toString(), param.toJSON() });

	}

	/*
	 * 添加借款
	 */

	public static void addLoan(Context my_loan, Line<String, Object> param, HttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("admin/loan/addLoan.do");
		new HttpAsyncTask(my_loan, callback).execute(new String[] { sb.toString(), param.toJSON() });

	}

	public static void getUserDevice(Context push, Line<String, Object> param, HttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("oa/push/getUserDevice.do");
		new HttpAsyncTask(push, callback).execute(new String[] { sb.toString(), param.toJSON() });
	}

	public static void queryReport(Context my_main_book, Line<String, Object> param, HttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("fc/document/search.do");
		new HttpAsyncTask(my_main_book, callback).execute(new String[] { sb.toString(), param.toJSON() });
	}

	public static String urlDownloadDocument() {

		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("fc/document/download.do");
		return sb.toString();
	}

	public static void getInvoiceData(Context tax_consult, Line<String, Object> param, HttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("fc/invoice/listBy.do");
		new HttpAsyncTask(tax_consult, callback).execute(new String[] { sb.toString(), param.toJSON() });
	}

	public static void upLoadInvoiceData(Context tax_consult, Line<String, Object> param, HttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("fc/invoice/save.do");
		new HttpAsyncTask(tax_consult, callback).execute(new String[] { sb.toString(), param.toJSON() });
	}

	/**
	 * Asset data and profit data (getProfitData below) come from getAppZCData.do and
	 * getAppLRData.do, in the same "admin/bvalue" folder as the report endpoints.
	 */
	public static void getAssetData(Context my_balance, Line<String, Object> param, HttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("admin/bvalue/getAppZCData.do");
		new HttpAsyncTask(my_balance, callback).execute(new String[] { sb.toString(), param.toJSON() });
	}

	public static void getProfitData(Context book_profit, Line<String, Object> param, HttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("admin/bvalue/getAppLRData.do");
		new HttpAsyncTask(book_profit, callback).execute(new String[] { sb.toString(), param.toJSON() });
		
	}

	/**
	 * Cash and bank journal data use separate "searchapp.do" endpoints in different folders,
	 * "fc/cashaccounting" here and "fc/bankaccount" below, with the same two-element call.
	 */
	public static void getCashJournalData(Context books_list, Line<String, Object> param, HttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("fc/cashaccounting/searchapp.do");
		new HttpAsyncTask(books_list, callback).execute(new String[] { sb.toString(), param.toJSON() });

	}

	public static void getBankJournalData(Context books_list, Line<String, Object> param, HttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpurl).append("fc/bankaccount/searchapp.do");
		new HttpAsyncTask(books_list, callback).execute(new String[] { sb.toString(), param.toJSON() });

		
	}
	
}
