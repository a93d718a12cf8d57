/*
 * Sends consumer, lead, case, gift-list and purchase requests through the app's Volley queue and
 * reports each outcome to a presenter view callback. Each constructor fills only one of the three
 * view fields, so an instance can serve only the methods whose callbacks go to that view. Every
 * method builds a URL or JSON body, wraps it in JsonRequest or JsonRequest1 with an access token,
 * applies the default retry policy, turns caching off and queues it. The purchase flow is a chain:
 * checkCreateDate derives a purchase-type label, GetListProductNotSync flags cart items the server
 * already lists, postSfPurchase posts a header for the unflagged items, and on success
 * postSfPurchaseDetail posts one line per unflagged item.
 */
package com.evroro.pgapp.model;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.evroro.pgapp.GlobaDataHolder;
import com.evroro.pgapp.MyApplication;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.api.EndPoints;
import com.evroro.pgapp.api.JsonRequest;
import com.evroro.pgapp.api.JsonRequest1;
import com.evroro.pgapp.entities.CartItem;
import com.evroro.pgapp.entities.CartItemDetail;
import com.evroro.pgapp.entities.Consumer;
import com.evroro.pgapp.entities.Customer;
import com.evroro.pgapp.entities.ProductGift;
import com.evroro.pgapp.entities.SFToken;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.presenter.ConsumerPresenter;
import com.evroro.pgapp.utils.MsgUtils;
import com.evroro.pgapp.utils.Utils;
import com.android.volley.Request;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsumerModel {

    /**
     * Set only by the first constructor. It receives the check, lead, consumer and case callbacks.
     */
    private ConsumerPresenter.ViewConsummer viewConsummer;
    /**
     * Set only by the second constructor. Only getListGiftByCust reports to it.
     */
    private ConsumerPresenter.ViewConsummerGift viewConsummerGift;
    /**
     * Set only by the third constructor. It receives the callbacks of the purchase chain:
     * GetListProductNotSync, postSfPurchase and postSfPurchaseDetail.
     */
    private ConsumerPresenter.ViewConsummerOrder viewConsummerOrderSuccess;

    /**
     * Each constructor stores exactly one view and leaves the other two null. Choose the
     * constructor whose view receives the callbacks of the methods you will call.
     */
    public ConsumerModel(ConsumerPresenter.ViewConsummer viewConsummer) {
        this.viewConsummer = viewConsummer;
    }

    public ConsumerModel(ConsumerPresenter.ViewConsummerGift viewConsummerGift) {
        this.viewConsummerGift = viewConsummerGift;
    }

    public ConsumerModel(ConsumerPresenter.ViewConsummerOrder viewConsummerOrder) {
        this.viewConsummerOrderSuccess = viewConsummerOrder;
    }

    /**
     * Looks up consumers by phone number through the CHECK_EXIST_CONSUMER template. Each element
     * of the "results" array is parsed by Gson into a Consumer and reported on its own. Two
     * matching records therefore produce two onCheckConsummerSuccess calls.
     */
    public void checkConsummer(User user, FragmentActivity fragmentActivity, String phoneNumber) {
        String url = String.format(EndPoints.CHECK_EXIST_CONSUMER, phoneNumber);
        JsonRequest checkExistConsumer = new JsonRequest(
                Request.Method.GET,
                url,
                null,
                response -> {
                    JSONArray jsonArray;
                    try {
                        // optString yields an empty string when "results" is absent. Building a
                        // JSONArray from that throws, and the catch below only prints the trace,
                        // so the view gets no callback.
                        jsonArray = new JSONArray(response.optString("results"));
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject mJsonObject = jsonArray.getJSONObject(i);
                                Gson gson = Utils.getGsonParser();
                                Consumer consumerNew = gson.fromJson(mJsonObject.toString(), Consumer.class);
                                viewConsummer.onCheckConsummerSuccess(consumerNew);
                            }
                        } else {
                            // An empty array is reported as "no data" with an empty message, which
                            // is a separate outcome from a transport error.
                            viewConsummer.onCheckConsummerNotData("");
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                },
                error -> viewConsummer.onCheckConsummerError(error.getMessage()),
                fragmentActivity.getSupportFragmentManager(),
                user.getAccessToken());

        checkExistConsumer.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        // With caching off, a repeated lookup for the same phone always reaches the server instead
        // of being served from Volley's cache.
        checkExistConsumer.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(checkExistConsumer, "main_activity_requests");
    }

    /**
     * Fetches the account matching the phone number from GET_ACCOUNT_SF and maps the first record
     * into a Consumer. The request is sent with the user's access token. Any JSONException raised
     * while reading the record, such as a missing key, is reported through onCheckAccountError.
     */
    public void checkAccount(SFToken sfToken, FragmentActivity fragmentActivity, String phoneNumber, User user, Customer customer) {
        String url = String.format(EndPoints.GET_ACCOUNT_SF, phoneNumber);
        JsonRequest1 checkExistConsumer = new JsonRequest1(
                Request.Method.GET,
                url,
                null,
                response -> {
                    // The raw response is logged before parsing, so responses that later fail to
                    // parse are still recorded.
                    SettingsMy.postLog(user, fragmentActivity, customer, "Request:" + "\r\n" + "Response:" + response.toString(), "CheckAccount", url);

                    JSONArray jsonArray;
                    try {
                        jsonArray = new JSONArray(response.optString("records"));
                        if (jsonArray.length() > 0) {

                            // Only the first record is used; any further records with the same
                            // phone are ignored.
                            JSONObject responseOfOrder = jsonArray.getJSONObject(0);
                            Consumer consumerNew = new Consumer();
                            consumerNew.setPhone(responseOfOrder.getString("Phone"));
                            consumerNew.setCustName(responseOfOrder.getString("Name"));
                            consumerNew.setProvince(responseOfOrder.getString("Billing_Province_Name__c"));
                            consumerNew.setProvinceSFID(responseOfOrder.getString("Billing_Province__c"));
                            // With Android's org.json, a JSON null read through getString comes
                            // back as the text "null". The newer province value overrides the
                            // older one only when it is really set. For example, old "A" with new
                            // null keeps "A", while old "A" with new "B" gives "B".
                            if (!responseOfOrder.getString("Billing_Province_Name_New__c").equals("null"))
                                consumerNew.setProvince(responseOfOrder.getString("Billing_Province_Name_New__c"));
                            if (!responseOfOrder.getString("Billing_Province_New__c").equals("null"))
                                consumerNew.setProvinceSFID(responseOfOrder.getString("Billing_Province_New__c"));
                            // The record's ward name and id go into the consumer's district
                            // fields. The consumer's own ward fields are blanked further down.
                            consumerNew.setDistrict(responseOfOrder.getString("Billing_Ward_Name__c"));
                            consumerNew.setDistrictSFID(responseOfOrder.getString("Billing_Ward__c"));
                            // Same override rule as the province: the newer ward value wins unless
                            // it reads as the text "null".
                            if (!responseOfOrder.getString("Billing_Ward_Name_New__c").equals("null"))
                                consumerNew.setDistrict(responseOfOrder.getString("Billing_Ward_Name_New__c"));
                            if (!responseOfOrder.getString("Billing_Ward_New__c").equals("null"))
                                consumerNew.setDistrictSFID(responseOfOrder.getString("Billing_Ward_New__c"));
                            consumerNew.setBillingAddress(responseOfOrder.getString("Billing_Address__c"));
                            // The street text is split back into village and street on " - ". This
                            // reverses the "village - street" form that postSFLead writes. For
                            // example, "V - S" gives village V and street S, "S" gives street S
                            // with an empty village, and in "A - B - C" the part C is dropped.
                            if (responseOfOrder.getString("Billing_Street__c").isEmpty()) {
                                consumerNew.setStreet("");
                                consumerNew.setVillage("");
                            } else {
                                if (responseOfOrder.getString("Billing_Street__c").split(" - ").length > 1) {
                                    consumerNew.setVillage(responseOfOrder.getString("Billing_Street__c").split(" - ")[0]);
                                    consumerNew.setStreet(responseOfOrder.getString("Billing_Street__c").split(" - ")[1]);
                                } else {
                                    consumerNew.setStreet(responseOfOrder.getString("Billing_Street__c"));
                                    consumerNew.setVillage("");
                                }
                            }
                            consumerNew.setWard("");
                            consumerNew.setWardSFID("");
                            // The record id becomes the consumer code. checkCreateDate later puts
                            // this code into its URL, and postSfPurchase sends it as the
                            // purchase's customer.
                            consumerNew.setCode(responseOfOrder.getString("Id"));

                            viewConsummer.onCheckAccountSuccess(consumerNew);
                        } else {
                            viewConsummer.onCheckAccountNotData("");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        viewConsummer.onCheckAccountError(e.getMessage());
                    }

                },
                error -> {
                    // Network failures are logged with the error text and then reported to the
                    // view.
                    SettingsMy.postLog(user, fragmentActivity, customer, "Request:" + "\r\n" + "Response:" + error.toString(), "CheckAccount", url);
                    viewConsummer.onCheckAccountError(error.getMessage());
                },
                fragmentActivity.getSupportFragmentManager(),
                user.getAccessToken());

        checkExistConsumer.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        checkExistConsumer.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(checkExistConsumer, "main_activity_requests");
    }

    /**
     * Performs the same lookup and field mapping as checkAccount, but against GET_LEAD_SF.
     * Outcomes go to the lead callbacks and the log is tagged "CheckLead".
     */
    public void checkLead(SFToken sfToken, FragmentActivity fragmentActivity, String phoneNumber, User user, Customer customer) {
        String url = String.format(EndPoints.GET_LEAD_SF, phoneNumber);
        JsonRequest1 checkExistConsumer = new JsonRequest1(
                Request.Method.GET,
                url,
                null,
                response -> {
                    SettingsMy.postLog(user, fragmentActivity, customer, "Request:" + "\r\n" + "Response:" + response.toString(), "CheckLead", url);
                    JSONArray jsonArray;
                    try {
                        jsonArray = new JSONArray(response.optString("records"));
                        if (jsonArray.length() > 0) {
                            JSONObject responseOfOrder = jsonArray.getJSONObject(0);
                            Consumer consumerNew = new Consumer();
                            consumerNew.setPhone(responseOfOrder.getString("Phone"));
                            consumerNew.setCustName(responseOfOrder.getString("Name"));
                            consumerNew.setProvince(responseOfOrder.getString("Billing_Province_Name__c"));
                            consumerNew.setProvinceSFID(responseOfOrder.getString("Billing_Province__c"));
                            // Same rule as in checkAccount: a newer value that reads as the text
                            // "null" does not replace the older one.
                            if (!responseOfOrder.getString("Billing_Province_Name_New__c").equals("null"))
                                consumerNew.setProvince(responseOfOrder.getString("Billing_Province_Name_New__c"));
                            if (!responseOfOrder.getString("Billing_Province_New__c").equals("null"))
                                consumerNew.setProvinceSFID(responseOfOrder.getString("Billing_Province_New__c"));
                            consumerNew.setDistrict(responseOfOrder.getString("Billing_Ward_Name__c"));
                            consumerNew.setDistrictSFID(responseOfOrder.getString("Billing_Ward__c"));
                            if (!responseOfOrder.getString("Billing_Ward_Name_New__c").equals("null"))
                                consumerNew.setDistrict(responseOfOrder.getString("Billing_Ward_Name_New__c"));
                            if (!responseOfOrder.getString("Billing_Ward_New__c").equals("null"))
                                consumerNew.setDistrictSFID(responseOfOrder.getString("Billing_Ward_New__c"));
                            consumerNew.setBillingAddress(responseOfOrder.getString("Billing_Address__c"));
                            if (responseOfOrder.getString("Billing_Street__c").isEmpty()) {
                                consumerNew.setStreet("");
                                consumerNew.setVillage("");
                            } else {
                                // Splits "village - street" into its two parts. A single segment
                                // is treated as the street alone.
                                if (responseOfOrder.getString("Billing_Street__c").split(" - ").length > 1) {
                                    consumerNew.setVillage(responseOfOrder.getString("Billing_Street__c").split(" - ")[0]);
                                    consumerNew.setStreet(responseOfOrder.getString("Billing_Street__c").split(" - ")[1]);
                                } else {
                                    consumerNew.setStreet(responseOfOrder.getString("Billing_Street__c"));
                                    consumerNew.setVillage("");
                                }
                            }
                            consumerNew.setWard("");
                            consumerNew.setWardSFID("");
                            consumerNew.setCode(responseOfOrder.getString("Id"));

                            // The lead success callback is reached only when every key above was
                            // present; a missing key ends in onCheckLeadError instead.
                            viewConsummer.onCheckLeadSuccess(consumerNew);
                        } else {
                            viewConsummer.onCheckLeadNotData("");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        viewConsummer.onCheckLeadError(e.getMessage());
                    }
                },
                error -> {
                    SettingsMy.postLog(user, fragmentActivity, customer, "Request:" + "\r\n" + "Response:" + error.toString(), "CheckLead", url);
                    viewConsummer.onCheckLeadError(error.getMessage());
                },
                fragmentActivity.getSupportFragmentManager(),
                user.getAccessToken());

        checkExistConsumer.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        checkExistConsumer.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(checkExistConsumer, "main_activity_requests");
    }

    /**
     * Builds a lead body from the consumer, the store and the active user, and posts it to
     * POST_CREATE_LEAD_SF. getVillage, getStreet and getDistrict must be non-null here, because
     * isEmpty is called on each of them.
     */
    public void postSFLead(SFToken sfToken, FragmentActivity fragmentActivity, Consumer consumer, Customer customer) {
        JSONObject jObj = new JSONObject();
        User user = SettingsMy.getActiveUser(fragmentActivity.getBaseContext());

        try {
            jObj.put("Phone", consumer.getPhone());
            jObj.put("FirstName", "");
            jObj.put("LastName", consumer.getCustName());
            jObj.put("MiddleName", "");
            jObj.put("Billing_Province_New__c", consumer.getProvinceSFID());
            // Empty parts are skipped along with their separator. Village V, street S, district D
            // and province P give "V - S - D - P - Việt Nam". An empty street gives "V - D - P -
            // Việt Nam".
            jObj.put("Billing_Address__c", (consumer.getVillage().isEmpty() ? "" : consumer.getVillage() + " - ") + (consumer.getStreet().isEmpty() ? "" : consumer.getStreet() + " - ") + (consumer.getDistrict().isEmpty() ? "" : consumer.getDistrict() + " - ") + consumer.getProvince()
                    + " - Việt Nam");
            jObj.put("Billing_Country__c", "VN");
            jObj.put("Billing_Country_Name__c", "Việt Nam");
            jObj.put("Billing_Ward_New__c", consumer.getDistrictSFID());
            // The street field is written as "village - street". checkAccount and checkLead split
            // it back apart on the same separator.
            jObj.put("Billing_Street__c", (consumer.getVillage().isEmpty() ? "" : consumer.getVillage() + " - ") + (consumer.getStreet().isEmpty() ? "" : consumer.getStreet()));
            jObj.put("Billing_District__c", "");
            jObj.put("Shipping_Province__c", consumer.getProvinceSFID());
            jObj.put("Shipping_District__c", "");
            jObj.put("Shipping_Ward__c", consumer.getDistrictSFID());
            jObj.put("Shipping_Address__c", (consumer.getVillage().isEmpty() ? "" : consumer.getVillage() + " - ") + (consumer.getStreet().isEmpty() ? "" : consumer.getStreet() + " - ") + (consumer.getDistrict().isEmpty() ? "" : consumer.getDistrict() + " - ") + consumer.getProvince()
                    + " - Việt Nam");
            jObj.put("Shipping_Country__c", "VN");
            jObj.put("Shipping_Street__c", (consumer.getVillage().isEmpty() ? "" : consumer.getVillage() + " - ") + (consumer.getStreet().isEmpty() ? "" : consumer.getStreet()));
            jObj.put("Child_s_Name__c", consumer.getProduct());
            // When the birthday is empty, the key is left out entirely instead of being sent as an
            // empty value.
            if (!TextUtils.isEmpty(consumer.getBirthday())) {
                jObj.put("Child_s_DOB__c", consumer.getBirthday());
            }
            jObj.put("Lead_Origin__c", "PG_App");
            jObj.put("LeadSource", "APP");
            jObj.put("Lead_Origin_Detail__c", "PG_APP_" + Utils.getDay4());
            jObj.put("Store_Id__c", customer.getCode());
            jObj.put("Store_Name__c", customer.getCustName());
            jObj.put("Employee_Id__c", user.getUserCode());
            jObj.put("Employee_Name__c", user.getName());
            // A missing city code is sent as an empty string so that the key is still present.
            jObj.put("Employee_Province__c", (user.getCityCode() != null ? user.getCityCode() : ""));
            jObj.put("Employee_Type__c", user.getType_account());
            jObj.put("Working_Type__c", user.getUserType());
            Log.d("kquaaa", jObj.toString());
        } catch (JSONException e) {
            // If the body cannot be built, a type-2 toast is shown and no request is sent. No view
            // callback fires in this case.
            MsgUtils.showToast(fragmentActivity, 2, null, MsgUtils.ToastLength.SHORT);
            return;
        }

        String url = String.format(EndPoints.POST_CREATE_LEAD_SF);

        JsonRequest1 request = new JsonRequest1(Request.Method.POST, url, jObj,
                response -> {
                    try {
                        // The server's "success" flag decides the outcome. On failure, the first
                        // entry of "errors" becomes the message.
                        boolean check = response.getBoolean("success");
                        if (check) {
                            viewConsummer.onPostSFLeadSuccess();
                        } else {
                            JSONArray jArry = response.getJSONArray("errors");
                            String message = jArry.getString(0);
                            // The server's phone-format error is replaced by a fixed Vietnamese
                            // message for the user. Every other message is passed through
                            // unchanged.
                            if (message.contains("Phone is incorrect format")) {
                                message = "Số điện thoại không đúng định dạng";
                            }

                            viewConsummer.onPostSFLeadFail(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        viewConsummer.onPostSFLeadFail(e.getMessage());
                    }
                },
                error -> {
                    MsgUtils.logAndShowErrorMessage(fragmentActivity, error);
                    // When the server replied with a body, the raw body bytes are decoded into the
                    // message, so its error payload reaches the view. Otherwise the exception
                    // message is used.
                    viewConsummer.onPostSFLeadFail(error.networkResponse != null
                            ? new String(error.networkResponse.data) : error.getMessage());
                }, fragmentActivity.getSupportFragmentManager(),
                user.getAccessToken()

        );
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "product_requests");
    }

    /**
     * Posts the consumer to the app backend, tied to the store and the salesman. isNew is sent as
     * "1" or "0". Most optional consumer fields are turned from null into an empty string.
     */
    public void postConsumer(User user, FragmentActivity fragmentActivity, Consumer consumer, Customer customer, boolean isNew) {
        JSONObject jObj = new JSONObject();

        try {
            // The CreatedScreen value tags the request with the platform and the app version.
            jObj.put("CreatedScreen", "android_" + Utils.getVersion(fragmentActivity.getBaseContext()));
            jObj.put("CustCode", customer.getCode());
            jObj.put("SalesmanCode", user.getUserCode());
            jObj.put("Code", consumer.getCode());
            jObj.put("CpnyCode", consumer.getCpnyCode());
            jObj.put("Phone", consumer.getPhone());
            jObj.put("Email", "");
            jObj.put("IsNew", isNew ? "1" : "0");
            jObj.put("Name", consumer.getCustName());
            jObj.put("ProvinceCode", consumer.getProvinceSFID());
            jObj.put("DistrictCode", consumer.getDistrictSFID() == null ? "" : consumer.getDistrictSFID());
            jObj.put("WardCode", "");
            jObj.put("Addr1", consumer.getVillage() == null ? "" : consumer.getVillage());
            jObj.put("Addr2", consumer.getStreet() == null ? "" : consumer.getStreet());
            jObj.put("Note", consumer.getNote() == null ? "" : consumer.getNote());
            jObj.put("Birthday", consumer.getBirthday() == null ? "" : consumer.getBirthday());
            jObj.put("Product", consumer.getProduct() == null ? "" : consumer.getProduct());
            jObj.put("BillingAddress", consumer.getBillingAddress() == null ? "" : consumer.getBillingAddress());
            Log.d("kquaaa", jObj.toString());
        } catch (JSONException e) {
            MsgUtils.showToast(fragmentActivity, 2, null, MsgUtils.ToastLength.SHORT);
            return;
        }

        String url = EndPoints.API_POST_CONSUMER;

        JsonRequest request = new JsonRequest(Request.Method.POST, url, jObj,
                response -> {
                    try {
                        // "Success" is read as text and compared ignoring case, so both a boolean
                        // false and the string "False" count as failure. A missing key throws and
                        // is only printed, and then no callback fires.
                        if (response.getString("Success").equalsIgnoreCase("false")) {
                            String msg = response.getString("MessageCode");
                            // On failure the server's MessageCode is shown as a type-1 toast and
                            // also passed to the view.
                            MsgUtils.showToast(fragmentActivity, 1, msg, MsgUtils.ToastLength.SHORT);
                            viewConsummer.onPostConsumerFail(msg);
                        } else {
                            viewConsummer.onPostConsumerSuccess();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    MsgUtils.logAndShowErrorMessage(fragmentActivity, error);
                    viewConsummer.onPostConsumerFail(error.getMessage());
                }, fragmentActivity.getSupportFragmentManager(),
                user.getAccessToken()

        );
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "product_requests");
    }

    /**
     * Posts a case with the phone and the gift type, tied to the store and the active user. The
     * request goes to the app backend with the user's token. Its response is handled the same way
     * as in postConsumer, but reports to the case callbacks.
     */
    public void postSfCase(SFToken sfToken, FragmentActivity fragmentActivity, Customer customer, String phone, String typeGift) {
        JSONObject jObj = new JSONObject();
        User user = SettingsMy.getActiveUser(fragmentActivity.getBaseContext());

        try {
            jObj.put("Phone", phone);
            jObj.put("Type", typeGift);
            jObj.put("CustCode", customer.getCode());
            jObj.put("UserCode", user.getUserCode());
            jObj.put("CreatedScreen", "android_" + Utils.getVersion(fragmentActivity.getBaseContext()));

            Log.d("kquaaa", jObj.toString());
        } catch (JSONException e) {
            MsgUtils.showToast(fragmentActivity, 2, null, MsgUtils.ToastLength.SHORT);
            return;
        }

        String url = EndPoints.API_POST_CASE;

        JsonRequest request = new JsonRequest(Request.Method.POST, url, jObj,
                response -> {
                    try {
                        if (response.getString("Success").equalsIgnoreCase("false")) {
                            String msg = response.getString("MessageCode");
                            MsgUtils.showToast(fragmentActivity, 1, msg, MsgUtils.ToastLength.SHORT);
                            viewConsummer.onPostSFCaseFail(msg);
                        } else {
                            viewConsummer.onPostSFCaseSuccess();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    MsgUtils.logAndShowErrorMessage(fragmentActivity, error);
                    viewConsummer.onPostSFCaseFail(error.getMessage());
                }, fragmentActivity.getSupportFragmentManager(),
                user.getAccessToken()

        );
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "product_requests");
    }

    /**
     * Fetches the product codes the server already holds for this user and store. It flags the
     * matching cart items, then either finishes or posts a purchase for the rest. It returns
     * silently when there is no active user, so the view gets no callback in that case.
     */
    public void GetListProductNotSync(SFToken sfToken, FragmentActivity fragmentActivity, Consumer consumer, Customer customer, String ecomId, String typeOfPurchase, List<CartItemDetail> cartData) {
        User user = SettingsMy.getActiveUser(fragmentActivity.getBaseContext());
        if (null == user) {
            return;
        }
        String url = String.format(EndPoints.GET_PRODUCTS_NOT_SYNC_SF, user.getUserCode(), customer.getCode());
        JsonRequest request = new JsonRequest(
                Request.Method.GET,
                url,
                null,
                response -> {
                    JSONArray jsonArray;
                    try {
                        jsonArray = new JSONArray(response.optString("results"));
                        List<String> list = new ArrayList<>();
                        if (jsonArray.length() > 0) {
                            int totalItemMatch = 0;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject responseOfOrder = jsonArray.getJSONObject(i);
                                // Every record must have a ProductCode. A missing key throws, and
                                // the whole step stops with only a printed trace.
                                list.add(responseOfOrder.getString("ProductCode"));
                            }
                            // Codes are compared ignoring case, and each cart item is counted at
                            // most once because of the break. Example: a cart of A, B and C with
                            // server codes a and c flags A and C. The count is 2 of 3, so B is
                            // posted. The flags are only ever set to true, and postSfPurchase and
                            // postSfPurchaseDetail read them from these same objects.
                            for (CartItemDetail itemDetail : cartData) {
                                for (String code : list) {
                                    if (code.equalsIgnoreCase(itemDetail.getProductCode())) {
                                        totalItemMatch++;
                                        itemDetail.setMatch(true);
                                        break;
                                    }
                                }
                            }
                            // Every cart item was already returned by the server, so nothing is posted
                            if (totalItemMatch == cartData.size()) {
                                // An empty purchase id is passed, because no purchase header was
                                // created.
                                viewConsummerOrderSuccess.onPostSFPurchaseDetailSuccess("");
                            } else {
                                postSfPurchase(sfToken, fragmentActivity, consumer, customer, ecomId, typeOfPurchase, cartData);
                            }
                        } else {
                            // When the server lists no products, nothing is flagged by this call
                            // and the purchase is posted directly.
                            postSfPurchase(sfToken, fragmentActivity, consumer, customer, ecomId, typeOfPurchase, cartData);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                },
                // Reported to the order view: this model is built for it, so the gift view is null.
                error -> viewConsummerOrderSuccess.onPostSFPurchaseFail(error.getMessage()),
                fragmentActivity.getSupportFragmentManager(),
                user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Applies the same case-insensitive matching to the items of the first cart in the global cart
     * list, and returns how many were flagged. The cart list must be non-empty, since get(0)
     * throws otherwise.
     */
    private int matchProduct(List<String> list) {
        int total = 0;
        GlobaDataHolder global = GlobaDataHolder.getGlobaDataHolder();
        List<CartItem> carts = global.getCartList();
        List<CartItemDetail> cartItems = carts.get(0).getList();
        for (CartItemDetail itemDetail : cartItems) {
            for (String code : list) {
                if (code.equalsIgnoreCase(itemDetail.getProductCode())) {
                    total++;
                    itemDetail.setMatch(true);
                    break;
                }
            }
        }
        return total;
    }

    /**
     * An empty program code is sent as "0" so that the URL slot is never blank.
     */
    public void getListGiftByCust(User user, FragmentActivity fragmentActivity, String custCode, String programCode) {
        String url = String.format(EndPoints.GET_LIST_PRODUCT_GIFT, user.getUserCode(), custCode, programCode.isEmpty() ? "0" : programCode);
        // Each element of "results" is parsed by Gson into a ProductGift, and the whole list is
        // delivered in one callback.
        JsonRequest request = new JsonRequest(
                Request.Method.GET,
                url,
                null,
                response -> {
                    JSONArray jsonArray;
                    try {
                        jsonArray = new JSONArray(response.optString("results"));
                        List<ProductGift> list = new ArrayList<>();
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject result = jsonArray.getJSONObject(i);
                                Gson gson = Utils.getGsonParser();
                                ProductGift productGift = gson.fromJson(result.toString(), ProductGift.class);
                                list.add(productGift);
                            }
                            viewConsummerGift.onListGift(list);
                        } else {
                            // An empty result is delivered as null rather than as an empty list,
                            // so the gift view must handle null.
                            viewConsummerGift.onListGift(null);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                },
                error -> viewConsummerGift.onListGiftError(error.getMessage()),
                fragmentActivity.getSupportFragmentManager(),
                user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Starts the purchase chain. It fetches the consumer's last order date using the code set by
     * checkAccount or checkLead, turns it into a purchase-type label and hands over to
     * GetListProductNotSync. The request uses the sfToken. Empty records and request errors only
     * show a toast, and no view callback fires for them.
     */
    public void checkCreateDate(SFToken sfToken, FragmentActivity fragmentActivity, Consumer consumer,
                                Customer customer, String ecomId, List<CartItemDetail> cartData) {
        String url = String.format(EndPoints.GET_LAST_ORDER_DATE_SF, consumer.getCode());

        JsonRequest1 checkExistConsumer = new JsonRequest1(
                Request.Method.GET,
                url,
                null,
                response -> {
                    JSONArray jsonArray;
                    try {

                        jsonArray = new JSONArray(response.optString("records"));
                        if (jsonArray.length() > 0) {

                            // GetListProductNotSync is called once for each returned record. Two
                            // records would therefore start the rest of the chain twice.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject responseOfOrder = jsonArray.getJSONObject(i);

                                try {
                                    // The label stays empty when the date field reads as the text
                                    // "null".
                                    String typeOfPurchase = "";
                                    // Classify by the time elapsed since the last order date
                                    if (!responseOfOrder.getString("expr0").equalsIgnoreCase("null")) {
                                        // The pattern uses the default locale and time zone.
                                        // parse(String) only needs the start of the text to match,
                                        // so trailing parts such as fractional seconds are
                                        // ignored.
                                        Date createDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(responseOfOrder.getString("expr0"));

                                        int months = Utils.getMonthsBetweenDate(createDate.toString(), Utils.getDayToString());
                                        // The cut-off is six whole months as counted by Utils. For
                                        // example, if getMonthsBetweenDate returns 5, the label is
                                        // "Less than 6 months"; if it returns 6, the label is
                                        // "Over 6 months".
                                        if (months < 6) {
                                            typeOfPurchase = "Less than 6 months";
                                        } else {
                                            typeOfPurchase = "Over 6 months";
                                        }
                                    }
                                    GetListProductNotSync(sfToken, fragmentActivity, consumer, customer, ecomId, typeOfPurchase, cartData);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // No last-order record ends the flow here with a fixed toast.
                            Toast.makeText(fragmentActivity, "Khong phải acc", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> Toast.makeText(fragmentActivity, error.getMessage(), Toast.LENGTH_SHORT).show(),
                fragmentActivity.getSupportFragmentManager(),
                sfToken.getAccessToken());

        checkExistConsumer.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        checkExistConsumer.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(checkExistConsumer, "main_activity_requests");
    }

    /**
     * Posts the purchase header for the cart items that are not flagged. On success it continues
     * with postSfPurchaseDetail using the new record id. getType must be non-null, since
     * equalsIgnoreCase is called on it.
     */
    public void postSfPurchase(SFToken sfToken, FragmentActivity fragmentActivity, Consumer consumer, Customer customer, String ecomId, String typeOfPurchase, List<CartItemDetail> cartData) {
        // Only unflagged items add their original amount. Items worth 100000 (flagged), 50000 and
        // 30000 give a total of 80000.
        double amountTotal = 0;
        for (CartItemDetail itemDetail : cartData) {
            if (!itemDetail.isMatch()) {
                amountTotal += itemDetail.getOrigAmt();
            }
        }
        User user = SettingsMy.getActiveUser(fragmentActivity.getBaseContext());
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("Name", ecomId);
            jObj.put("Ecom_ID__c", ecomId);
            jObj.put("Customer_Name__c", consumer.getCode());
            jObj.put("Offline_Shop__c", customer.getSf_ID());
            jObj.put("Delivery_Date__c", Utils.getCurrentDay());
            jObj.put("Close_Date__c", Utils.getCurrentDay());
            // The purchase-type label is sent only for consumers whose type is "acc", compared
            // ignoring case.
            if (consumer.getType().equalsIgnoreCase("acc"))
                jObj.put("Type_of_purchase_date__c", typeOfPurchase);
            jObj.put("Amount__c", amountTotal);
            jObj.put("Total_Price__c", amountTotal);
            jObj.put("CurrencyIsoCode", "VND");
            jObj.put("Status__c", "Đã hoàn thành");
            // The address joins street, village, ward, district and province with ", " in that
            // order. This is a different order and separator from the " - " form that postSFLead
            // builds.
            jObj.put("Billing_Address__c", consumer.getStreet() + ", " + consumer.getVillage() + ", " + consumer.getWard() + ", " + consumer.getDistrict() + ", " + consumer.getProvince());
            jObj.put("Billing_Country__c", "VIETNAM");
            // Each id is sent only when its matching name is non-null. Otherwise the field is an
            // empty string.
            jObj.put("Billing_Province__c", consumer.getProvince() == null ? "" : consumer.getProvinceSFID());
            jObj.put("Billing_District__c", consumer.getDistrict() == null ? "" : consumer.getDistrictSFID());
            jObj.put("Billing_Ward__c", consumer.getWard() == null ? "" : consumer.getWardSFID());
            jObj.put("Billing_Street__c", consumer.getStreet() + ", " + consumer.getVillage());

            jObj.put("Shipping_Address__c", consumer.getStreet() + ", " + consumer.getVillage() + ", " + consumer.getWard() + ", " + consumer.getDistrict() + ", " + consumer.getProvince());
            jObj.put("Shipping_Country__c", "VIETNAM");
            jObj.put("Shipping_Province__c", consumer.getProvince() == null ? "" : consumer.getProvinceSFID());
            jObj.put("Shipping_District__c", consumer.getDistrict() == null ? "" : consumer.getDistrictSFID());
            jObj.put("Shipping_Ward__c", consumer.getWard() == null ? "" : consumer.getWardSFID());
            jObj.put("Shipping_Street__c", consumer.getStreet() + ", " + consumer.getVillage());
            jObj.put("Store_ID__c", customer.getCode());
            jObj.put("Store_Name__c", customer.getCustName());
            jObj.put("Employee_Id__c", user.getUserCode());
            jObj.put("Employee_Name__c", user.getName());
            jObj.put("Employee_Province__c", (user.getCityCode() != null ? user.getCityCode() : ""));
            jObj.put("Employee_Type__c", user.getType_account());
            jObj.put("Working_Type__c", user.getUserType());
            Log.d("kquaaa", jObj.toString());
        } catch (JSONException e) {
            MsgUtils.showToast(fragmentActivity, 2, null, MsgUtils.ToastLength.SHORT);
            return;
        }

        // The endpoint is a fixed purchase-object address rather than an EndPoints constant, and
        // the request is authorised with the sfToken.
        String url = "https://crm.example/services/data/v46.0/sobjects/Purchase__c";

        JsonRequest1 request = new JsonRequest1(Request.Method.POST, url, jObj,
                response -> {
                    try {
                        // The header success callback fires before the detail lines are posted.
                        // The view can therefore see header success and then a detail failure.
                        if (response.getBoolean("success")) {
                            String id_ = response.getString("id");
                            viewConsummerOrderSuccess.onPostSFPurchaseSuccess();
                            postSfPurchaseDetail(sfToken, fragmentActivity, id_, cartData, user, customer, consumer, ecomId);
                        } else {
                            // On an unsuccessful reply, the message and the full request and
                            // response are logged remotely.
                            String msg = response.getString("message");
                            viewConsummerOrderSuccess.onPostSFPurchaseFail(msg);
                            SettingsMy.postLog(user, fragmentActivity, customer, "Request:" + jObj.toString() + "\r\n" + "Response:" + response.toString(), "postSfPurchase", url);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The local log sits outside the try block, so every reply is recorded under
                    // ecomId, even one whose parsing threw.
                    SettingsMy.insertSFLog(fragmentActivity, jObj, response, user.getUserCode(), customer.getShiftCode(), customer.getCode(), ecomId, "", consumer.getCode(), consumer.getPhone(), Utils.getCurrentTime());

                },
                error -> {
                    // The Volley error is wrapped in a JSONObject under "Error" because both
                    // logging calls take a JSONObject. A failure to wrap it is ignored so that
                    // logging still goes ahead.
                    JSONObject response_ = new JSONObject();
                    try {
                        response_.put("Error", error);
                    } catch (JSONException ex) {

                    }
                    SettingsMy.postLog(user, fragmentActivity, customer, "Request:" + jObj.toString() + "\r\n" + "Response:" + response_.toString(), "postSfPurchase", url);

                    SettingsMy.insertSFLog(fragmentActivity, jObj, response_, user.getUserCode(), customer.getShiftCode(), customer.getCode(), ecomId, "", consumer.getCode(), consumer.getPhone(), Utils.getCurrentTime());
                    viewConsummerOrderSuccess.onPostSFPurchaseFail(error.getMessage());
                }, fragmentActivity.getSupportFragmentManager(),
                sfToken.getAccessToken()

        );
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "product_requests");
    }

    /**
     * Builds the body for a composite tree insert: one record per unflagged item, each linked to
     * purchaseId and carrying type and reference attributes. The whole tree is posted in one
     * request with the sfToken.
     */
    public void postSfPurchaseDetail(SFToken sfToken, FragmentActivity fragmentActivity, String purchaseId, List<CartItemDetail> orderItem, User user, Customer customer, Consumer consumer, String orderIdInternal) {
        JSONObject jObj = new JSONObject();
        try {
            JSONArray records = new JSONArray();
            // The counter advances only for records that are posted. With A flagged and B and C
            // posted, their reference ids end in _1 and _2.
            int i = 1;
            for (CartItemDetail item : orderItem) {
                if (item.isMatch()) {
                    continue;
                }
                JSONObject record = new JSONObject();
                JSONObject attributes = new JSONObject();

                record.put("Purchase__c", purchaseId);
                record.put("Date__c", Utils.getCurrentDay());
                record.put("CurrencyIsoCode", "VND");
                record.put("Product__c", item.getSf_ID());
                // Line amounts come from getPriceVAT and getAmount, whereas the header total sums
                // getOrigAmt.
                record.put("Sales_Price__c", item.getPriceVAT());
                record.put("Quantity__c", item.getQty());
                record.put("Subtotal__c", item.getAmount());
                record.put("Total_Price__c", item.getAmount());

                attributes.put("type", "Purchase_Detail__c");
//                referenceId  user_ngay_time_1
                attributes.put("referenceId", user.getUserCode() + "_" + Utils.getDay3() + "_" + Utils.getCurrentTime1() + "_" + i);
                record.put("attributes", attributes);

                records.put(record);
                i++;
            }
            jObj.put("records", records);
            Log.d("kquaaa", jObj.toString());
        } catch (JSONException e) {
            MsgUtils.showToast(fragmentActivity, 2, null, MsgUtils.ToastLength.SHORT);
            return;
        }

        String url = "https://crm.example/services/data/v46.0/composite/tree/Purchase_Detail__c";

        JsonRequest1 request = new JsonRequest1(Request.Method.POST, url, jObj,
                response -> {
                    try {
                        // Success depends on "hasErrors" being false. The callback then receives
                        // the purchase id.
                        boolean check = response.getBoolean("hasErrors");
                        if (!check) {
                            viewConsummerOrderSuccess.onPostSFPurchaseDetailSuccess(purchaseId);
                        } else {
                            String msg = response.toString();
                            // On errors, the whole response text is sent to the view with "_" and
                            // the purchase id appended, so the header that was already created can
                            // still be identified.
                            viewConsummerOrderSuccess.onPostSFPurchaseDetailFail(msg + "_" + purchaseId);
                            SettingsMy.postLog(user, fragmentActivity, customer, "Request:" + jObj.toString() + "\r\n" + "Response:" + response.toString(), "postSfPurchaseDetail", url);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The local log is keyed by purchaseId and the internal order id joined with
                    // "_", which ties these detail lines to their header.
                    SettingsMy.insertSFLog(fragmentActivity, jObj, response, user.getUserCode(), customer.getShiftCode(), customer.getCode(), purchaseId + "_" + orderIdInternal, "", consumer.getCode(), consumer.getPhone(), Utils.getCurrentTime());

                },
                error -> {
                    JSONObject response_ = new JSONObject();
                    try {
                        response_.put("Error", error);
                    } catch (JSONException ex) {
                    }
                    SettingsMy.insertSFLog(fragmentActivity, jObj, response_, user.getUserCode(), customer.getShiftCode(), customer.getCode(), purchaseId + "_" + orderIdInternal, "", consumer.getCode(), consumer.getPhone(), Utils.getCurrentTime());
                    SettingsMy.postLog(user, fragmentActivity, customer, "Request:" + jObj.toString() + "\r\n" + "Response:" + response_.toString(), "postSfPurchaseDetail", url);
                    // The purchase id is appended to the message here as well, because the header
                    // already exists when the detail post fails.
                    viewConsummerOrderSuccess.onPostSFPurchaseDetailFail(error.getMessage() + "_" + purchaseId);
                }, fragmentActivity.getSupportFragmentManager(),
                sfToken.getAccessToken()

        );
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "product_requests");
    }

}
