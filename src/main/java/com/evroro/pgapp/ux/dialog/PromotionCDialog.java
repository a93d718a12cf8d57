/*
 * Shows a full-screen list of the promotion items whose type matches the given type, and lets the
 * user pick a product for each one. The adapter reports each pick, and the dialog passes it
 * unchanged to the caller's PromotionCInterface. Save closes the dialog only when every item in
 * the shared GlobaDataHolder promotion list has a selection, and back press only shows a toast, so
 * save is the only way out of the dialog.
 */
package com.evroro.pgapp.ux.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.GlobaDataHolder;
import com.evroro.pgapp.R;
import com.evroro.pgapp.entities.PromotionC;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.interfaces.PromotionCInterface;
import com.evroro.pgapp.utils.MsgUtils;
import com.evroro.pgapp.ux.adapter.PromotionCRecycleviewAdapter;

import java.util.ArrayList;
import java.util.List;

public class PromotionCDialog extends DialogFragment {

    /**
     * Type used to filter the list; the comparison ignores case, and the default empty string
     * matches only items whose type is empty.
     */
    private String type = "";
    private PromotionCInterface promotionCInterface;

    private RecyclerView recycleviewPromotion;
    private Button btnSave;

    /**
     * Rows actually shown; initData creates it, and onCreateView fills it from list.
     */
    private List<PromotionC> listWithType;
    private PromotionCRecycleviewAdapter adapter;

    private List<PromotionC> list;

    public static PromotionCDialog newInstance(List<PromotionC> list, PromotionCInterface promotionCInterface, String type) {
        Bundle args = new Bundle();

        PromotionCDialog fragment = new PromotionCDialog();
        fragment.setArguments(args);

        fragment.list = list;
        fragment.type = type;
        fragment.promotionCInterface = promotionCInterface;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.mydialog1);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                window.setWindowAnimations(R.style.dialogFragmentAnimation);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // The back press shows a reminder and does not dismiss the dialog.
                MsgUtils.showToast(getActivity(), 1, "Vui lòng chọn sản phẩm trước khi chọn",
                        MsgUtils.ToastLength.SHORT);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_promotion_c, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.semi_light_transparent);

        initData(view);

        // This loop needs initData to run first, because initData creates listWithType.
        for (PromotionC item : list) {
            if (item.getType().equalsIgnoreCase(type))
                listWithType.add(item);
        }

        // The adapter gets its own listener: onSaveProduct is ignored, and onProductSelected
        // passes its five arguments unchanged to the outer listener.
        adapter = new PromotionCRecycleviewAdapter(getActivity(), listWithType, new PromotionCInterface() {

            @Override
            public void onSaveProduct() {
            }

            @Override
            public void onProductSelected(int position, String item, String quantity, String itemSelected, String groupSelected) {
                PromotionCDialog.this.promotionCInterface.onProductSelected(position, item, quantity, itemSelected, groupSelected);
            }
        });

        recycleviewPromotion.setAdapter(adapter);

        btnSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Selections are counted over the whole shared promotion list, not only the rows
                // of this type. Example: 3 items with 2 selected gives 2 ≠ 3, so a toast is shown
                // and the dialog stays open.
                int count = 0;
                for (PromotionC item : GlobaDataHolder.getGlobaDataHolder().getPromotionCList()) {
                    if (!item.getProductSelected().equalsIgnoreCase(""))
                        count++;
                }

                // An empty shared list gives 0 == 0, so the dialog dismisses and reports save.
                if (count == GlobaDataHolder.getGlobaDataHolder().getPromotionCList().size()) {
                    dismiss();
                    promotionCInterface.onSaveProduct();
                } else {
                    MsgUtils.showToast(getActivity(), 1,
                            "Vui lòng chọn một trong số sản phẩm dưới đây để tiếp tục", MsgUtils.ToastLength.SHORT);
                }
            }
        });

        return view;
    }

    private void initData(View view) {

        listWithType = new ArrayList<>();

        btnSave = view.findViewById(R.id.btn_save);
        recycleviewPromotion = view.findViewById(R.id.recycleview_promotion);
        recycleviewPromotion.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        // Auto-measure lets the vertical LinearLayoutManager size the list to its content.
        linearLayoutManager.setAutoMeasureEnabled(true);
        recycleviewPromotion.setLayoutManager(linearLayoutManager);

        recycleviewPromotion.setItemAnimator(new DefaultItemAnimator());
        // This later call replaces the earlier false setting; with nested scrolling off, the list
        // scrolls with its parent instead of on its own.
        recycleviewPromotion.setHasFixedSize(true);
        recycleviewPromotion.setNestedScrollingEnabled(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
