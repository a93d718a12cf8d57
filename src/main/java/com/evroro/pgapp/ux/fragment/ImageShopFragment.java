package com.evroro.pgapp.ux.fragment;

import android.os.Bundle;

import com.evroro.pgapp.MainActivity;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.entities.Customer;
import com.evroro.pgapp.entities.SaveData;

/**
 * The check-in shop photos, the "CI" counterpart of CheckoutFragment with its screen and rules:
 * the photos of the check-in shoot types (at least one of each, saved within 5 minutes), then the
 * location and the photos with Type "CI". Once they are on the server the CheckIn row "CI" is
 * written, the saved visit resumes at the hub from now on, and the display photos follow.
 */
public class ImageShopFragment extends CheckoutFragment {

    public static ImageShopFragment newInstance(Customer customer) {
        ImageShopFragment fragment = new ImageShopFragment();
        fragment.setArguments(new Bundle());
        fragment.customer = customer;
        return fragment;
    }

    @Override
    protected String getMethod() {
        return "CI";
    }

    @Override
    protected String getTitle() {
        return "Chụp hình check in";
    }

    @Override
    protected void onPhotosSent() {
        // The CheckIn row "CI" is written before the saved visit is touched, so it is written even
        // when no saved visit exists.
        insertCheckIn(getMethod());
        SaveData saveData = SettingsMy.getSaveData();
        if (saveData != null) {
            // From now on the saved visit reopens at the hub. Without saved data nothing is
            // written, but the display photos still follow.
            saveData.setLastActivity("StepsFragment");
            SettingsMy.setSaveData(saveData);
        }
        ((MainActivity) getActivity()).onDisplayImageSelected(customer, "next");
    }
}
