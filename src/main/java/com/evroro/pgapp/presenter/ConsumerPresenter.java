/*
 * Routes consumer, account, lead, case, purchase and gift requests from a screen to ConsumerModel,
 * passing the stored FragmentActivity along with each call. Each constructor stores one listener
 * type and leaves the other two null. Every request method builds a fresh ConsumerModel around the
 * listener it needs, so a screen must be built with the constructor that matches the requests it
 * makes. Results come back through the three nested callback interfaces rather than as return
 * values: ViewConsummer for lookups and posts, ViewConsummerOrder for purchase posting, and
 * ViewConsummerGift for the gift list.
 */
package com.evroro.pgapp.presenter;

import androidx.fragment.app.FragmentActivity;

import com.evroro.pgapp.entities.CartItemDetail;
import com.evroro.pgapp.entities.Consumer;
import com.evroro.pgapp.entities.Customer;
import com.evroro.pgapp.entities.ProductGift;
import com.evroro.pgapp.entities.SFToken;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.model.ConsumerModel;

import java.util.List;

public class ConsumerPresenter {

    /**
     * Listener for the lookup and post requests; only the ViewConsummer constructor sets it.
     */
    private ViewConsummer viewConsummer;
    private ConsumerModel consumerModel;
    /**
     * Passed unchanged to every ConsumerModel call made by this presenter.
     */
    private FragmentActivity fragment;
    private ViewConsummerOrder viewConsummerOrderSuccess;
    private ViewConsummerGift viewConsummerGift;

    public ConsumerPresenter(ViewConsummer viewModelCheckConsummer, FragmentActivity fragment) {
        this.viewConsummer = viewModelCheckConsummer;
        this.fragment = fragment;
    }

    public ConsumerPresenter(ViewConsummerGift viewModelConsummer, FragmentActivity fragment) {
        this.viewConsummerGift = viewModelConsummer;
        this.fragment = fragment;
    }

    public ConsumerPresenter(ViewConsummerOrder viewConsummerOrderSuccess, FragmentActivity fragment) {
        this.viewConsummerOrderSuccess = viewConsummerOrderSuccess;
        this.fragment = fragment;
    }

    /**
     * Callbacks for receivedGetGift: a gift list on success, or a message on error.
     */
    public interface ViewConsummerGift {
        void onListGift(List<ProductGift> productGifts);

        void onListGiftError(String strMessage);
    }

    /**
     * Callbacks shared by the lookup and post methods; each lookup has separate success, no-data
     * and error callbacks, and each post has a success and a fail callback.
     */
    public interface ViewConsummer {
        void onCheckConsummerSuccess(Consumer res);

        void onCheckAccountSuccess(Consumer res);

        void onCheckLeadSuccess(Consumer res);

        void onCheckConsummerNotData(String strResult);

        void onCheckAccountNotData(String strResult);

        void onCheckLeadNotData(String strResult);

        void onCheckConsummerError(String strMessage);

        void onCheckAccountError(String strMessage);

        void onCheckLeadError(String strMessage);

        void onPostConsumerSuccess();

        void onPostConsumerFail(String strMessage);

        void onPostSFCaseSuccess();

        void onPostSFCaseFail(String strMessage);

        void onPostSFLeadSuccess();

        void onPostSFLeadFail(String strMessage);
    }

    public interface ViewConsummerOrder {
        void onPostSFPurchaseSuccess();

        void onPostSFPurchaseFail(String strMessage);

        void onPostSFPurchaseDetailSuccess(String strMessage);

        void onPostSFPurchaseDetailFail(String strMessage);
    }

    public void checkConsumer(User user, String code) {
        // A new model per call means no model state carries over between requests; it uses
        // viewConsummer, which is null unless this presenter was built with the ViewConsummer
        // constructor.
        consumerModel = new ConsumerModel(viewConsummer);
        consumerModel.checkConsummer(user, this.fragment, code);
    }

    public void checkAccount(SFToken sFToken, String strPhone, User user, Customer customer) {
        consumerModel = new ConsumerModel(viewConsummer);
        consumerModel.checkAccount(sFToken, this.fragment, strPhone, user, customer);
    }

    public void checkLead(SFToken sFToken, String strPhone, User user, Customer customer) {
        consumerModel = new ConsumerModel(viewConsummer);
        consumerModel.checkLead(sFToken, this.fragment, strPhone, user, customer);
    }

    public void receivedSFLead(SFToken sFToken, Consumer consumer, Customer customer) {
        consumerModel = new ConsumerModel(viewConsummer);
        consumerModel.postSFLead(sFToken, this.fragment, consumer, customer);
    }

    public void receivedConsumer(User user, Consumer consumer, Customer customer, boolean isFromCustomer) {
        consumerModel = new ConsumerModel(viewConsummer);
        consumerModel.postConsumer(user, this.fragment, consumer, customer, isFromCustomer);
    }

    public void receivedPostSFCase(SFToken sFToken, String phone, String typeGift, Customer customer) {
        consumerModel = new ConsumerModel(viewConsummer);
        consumerModel.postSfCase(sFToken, this.fragment, customer, phone, typeGift);
    }

    public void receivedPostSfPurchase(SFToken sFToken, Consumer consumer, Customer customer, String funcOrderCodePostSFPurchase, List<CartItemDetail> listCartItemDetail) {
        consumerModel = new ConsumerModel(viewConsummerOrderSuccess);
        // Case-insensitive type check: "acc" or "ACC" goes through checkCreateDate, while any
        // other type goes to GetListProductNotSync with an empty string for its extra argument.
        if (consumer.getType().equalsIgnoreCase("acc")) {
            consumerModel.checkCreateDate(sFToken, this.fragment, consumer, customer, funcOrderCodePostSFPurchase, listCartItemDetail);
        } else {
            consumerModel.GetListProductNotSync(sFToken, this.fragment, consumer, customer, funcOrderCodePostSFPurchase, "", listCartItemDetail);
        }
    }

    public void receivedGetGift(User user, String custCode, String programCode) {
        // Uses viewConsummerGift, which only the ViewConsummerGift constructor sets.
        consumerModel = new ConsumerModel(viewConsummerGift);
        consumerModel.getListGiftByCust(user, this.fragment, custCode, programCode);
    }
}
