/*
 * Hosts every screen after login: a toolbar, a home area and two bottom bars, with each screen put
 * into R.id.container and pushed on the back stack by show(). onCreate binds the views, starts GPS
 * updates if the camera and location rights are already granted, builds the home, counts unread
 * notices, syncs on a fresh start and reopens a visit left open. A back-stack listener shows the
 * home layout whenever the stack empties. A team leader differs: the home is a customer list
 * placed in the container itself, and the home pager and the second bottom bar are hidden. The
 * three order lists are held here so the sales report gets the same instances that
 * onUpdateOrderDay refills.
 */
package com.evroro.pgapp;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.evroro.pgapp.api.GoogleService;
import com.evroro.pgapp.database.Database;
import com.evroro.pgapp.database.SyncData;
import com.evroro.pgapp.entities.Customer;
import com.evroro.pgapp.entities.CartItem;
import com.evroro.pgapp.entities.Consumer;
import com.evroro.pgapp.entities.CountStockReport;
import com.evroro.pgapp.entities.ExchangeGiftOrder;
import com.evroro.pgapp.entities.GiftPromoTracking;
import com.evroro.pgapp.entities.Notification;
import com.evroro.pgapp.entities.Product;
import com.evroro.pgapp.entities.SaveData;
import com.evroro.pgapp.entities.StockProduct;
import com.evroro.pgapp.entities.StockProductGroup;
import com.evroro.pgapp.interfaces.ReportSalesInterface;
import com.evroro.pgapp.interfaces.ScanQRCodeInterface;
import com.evroro.pgapp.utils.Camera;
import com.evroro.pgapp.ux.dialog.AddNewCustomerDialogFragment;
import com.evroro.pgapp.ux.fragment.CheckoutFragment;
import com.evroro.pgapp.ux.fragment.ChoiceFragment;
import com.evroro.pgapp.ux.fragment.DisplayImageFragment;
import com.evroro.pgapp.ux.fragment.ExChangeGiftFragment;
import com.evroro.pgapp.ux.fragment.ExchangeGiftDetailFragment;
import com.evroro.pgapp.ux.fragment.GuideDocumentFragment;
import com.evroro.pgapp.ux.fragment.ImageShopFragment;
import com.evroro.pgapp.ux.fragment.NotificationFragment;
import com.evroro.pgapp.ux.fragment.NotifyInfoFragment;
import com.evroro.pgapp.ux.fragment.Order1Fragment;
import com.evroro.pgapp.ux.fragment.Order2Fragment;
import com.evroro.pgapp.ux.fragment.OrderDetailFragment;
import com.evroro.pgapp.ux.fragment.POSMFragment;
import com.evroro.pgapp.ux.fragment.ProductAndPriceFragment;
import com.evroro.pgapp.ux.fragment.QrCodeExchangeGiftFragment;
import com.evroro.pgapp.ux.fragment.QrCodeFragment;
import com.evroro.pgapp.ux.fragment.ReportCountStockBrandFragment;
import com.evroro.pgapp.ux.fragment.ReportCountStockFragment;
import com.evroro.pgapp.ux.fragment.ReportCountStockProductFragment;
import com.evroro.pgapp.ux.fragment.ReportEndDateFragment;
import com.evroro.pgapp.ux.fragment.ReportFragment;
import com.evroro.pgapp.ux.fragment.ReportPromotionFragment;
import com.evroro.pgapp.ux.fragment.ReportSaleFragment;
import com.evroro.pgapp.ux.fragment.SamplingFragment;
import com.evroro.pgapp.ux.fragment.StepsFragment;
import com.evroro.pgapp.ux.fragment.StockProductFragment;
import com.evroro.pgapp.ux.fragment.TrainingFragment;
import com.evroro.pgapp.entities.DayOfWork;
import com.evroro.pgapp.entities.OverviewResponse;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.ResultInterface;
import com.evroro.pgapp.interfaces.SyncInterface;
import com.evroro.pgapp.utils.MsgUtils;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.adapter.ViewPagerAdapter;
import com.evroro.pgapp.ux.fragment.AddCustomerFragment;
import com.evroro.pgapp.ux.fragment.ListCustomerForSeeFragment;
import com.evroro.pgapp.ux.fragment.ListCustomerFragment;
import com.evroro.pgapp.ux.fragment.ListCustomerFragmentTL;
import com.evroro.pgapp.ux.fragment.ReportCheckNuFragment;
import com.evroro.pgapp.ux.fragment.ReportStockVanSaleFragment;
import com.evroro.pgapp.ux.fragment.ResultFragment;
import com.evroro.pgapp.ux.fragment.ResultTLFragment;
import com.evroro.pgapp.ux.fragment.report_kpi.KPIFragment;
import com.evroro.pgapp.ux.fragment.report_kpi.NOPSDSFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The host of every screen after the login: a toolbar above the screens, the home pages (for a
 * team leader, the customer list) and the bottom bars. Screens are shown on the back stack by the
 * on...Selected methods; the home is what shows when the back stack is empty.
 */
public class MainActivity extends AppCompatActivity implements ResultInterface, ReportSalesInterface, SyncInterface {
    /**
     * Built in onCreate with this activity; onRequestPermissionsResult starts its updates once
     * fine location is granted.
     */
    public static GoogleService googleService;
    /**
     * Asked for together: requestAllPermission stops at the first one not granted and then
     * requests all three in one call.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Matched in onRequestPermissionsResult, so results of other requests do not start GPS
     * updates.
     */
    private static final int REQUEST_PERMISSIONS = 0x7b;

    /**
     * Set once in onCreate from the layout and null before it; showHomeWhenNoScreen changes the
     * visibility of toolbar, viewInfo and bottomBar.
     */
    public Toolbar toolbar;
    public TextView txtTitle;
    public ImageView icon_home;
    public ImageView navigationBack;
    public LinearLayout layout_back;
    public View viewInfo;
    public View viewStep;
    public View bottomBar;
    public View bottomBartl;

    /**
     * Read from the settings in onCreate; the header text and isTeamLeader depend on it.
     */
    private User user;
    private ViewPager homePager;
    private TextView badge;
    /**
     * Filled by initBottomBar in the order of its ids array, which fixes the indexes selectTab
     * uses: 0 home, 1 notices, 2 products, 3 training, 4 customers.
     */
    private final View[] tabs = new View[5];
    /**
     * Final so ReportSaleFragment and onUpdateOrderDay share the same instances: one for docType
     * "0", one for "1", and one for any other docType.
     */
    private final List<CartItem> listOrderInDay = new ArrayList<>();
    private final List<CartItem> listOrderWeek = new ArrayList<>();
    private final List<CartItem> listOrderMonth = new ArrayList<>();
    /**
     * Only stored by setCamera; the picture goes back to the fragment that built the camera.
     */
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screens keep what they show in the fields their newInstance sets, so none is rebuilt
        // from a saved state (a rotation keeps the activity, see the manifest): the home opens, and an
        // open visit where it was.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        user = SettingsMy.getActiveUser(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is shown by txtTitle through setActionBarTitle, so the toolbar's own title is
        // turned off.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        txtTitle = findViewById(R.id.txtTitle);
        icon_home = findViewById(R.id.icon_home);
        navigationBack = findViewById(R.id.navigationBack);
        layout_back = findViewById(R.id.layout_back);
        viewInfo = findViewById(R.id.viewInfo);
        viewStep = findViewById(R.id.viewStep);
        bottomBar = findViewById(R.id.bottomBar);
        bottomBartl = findViewById(R.id.bottomBartl);
        homePager = findViewById(R.id.home_pager);
        badge = findViewById(R.id.tv_badge);
        // The home icon does what the home tab does: it empties the back stack and rebuilds the
        // home.
        icon_home.setOnClickListener(v -> onHomeSelected());
        findViewById(R.id.img_menu).setOnClickListener(this::showMenu);
        ((TextView) findViewById(R.id.tv_user_name)).setText(user.getName());
        ((TextView) findViewById(R.id.tv_user_info)).setText(user.getUserCode() + " - " + Utils.getCurrentDayVN());
        // Must run before showHome, because showHome calls selectTab, which reads tabs.
        initBottomBar();
        // Every push or pop of a screen rechecks whether the home layout should show.
        getSupportFragmentManager().addOnBackStackChangedListener(this::showHomeWhenNoScreen);

        googleService = new GoogleService(this);
        // GPS starts here only when all three rights are already granted; otherwise they are
        // requested and the grant of fine location starts it in onRequestPermissionsResult.
        if (requestAllPermission()) {
            googleService.startLocationUpdates();
        }
        showHome();
        getCountNewNotice();
        // super.onCreate got null, but the real saved state is still tested here: only a fresh
        // creation syncs, not a recreated activity.
        if (savedInstanceState == null) {
            SyncData.syncAll(this, this);
        }
        // Last, so a reopened visit screen is pushed above the home that was just built.
        resumeVisit();
    }

    /** A visit left open (SaveData kept at check-in, cleared at check-out) reopens where it was. */
    private void resumeVisit() {
        SaveData saveData = SettingsMy.getSaveData();
        // No customer code in SaveData means no visit is open, so nothing is reopened.
        if (saveData.getCuscode() == null || saveData.getCuscode().isEmpty()) {
            return;
        }
        Customer customer = null;
        // The database is opened for this lookup only and closed in the finally block, even when
        // the query throws.
        SQLiteDatabase db = Database.initDatabase(this, "dmsapollo.db");
        // The LEFT JOINs keep the customer when it has no group or route row, with IFNULL turning
        // the missing values into ""; LIMIT 1 keeps one row even when the route join gives more.
        try (Cursor c = db.rawQuery("SELECT c.Code, c.CustName, c.Addr1, c.Addr2, c.Lat, c.Lng, c.CpnyCode, c.CustClassCode,"
                + " IFNULL(cg.Description, '') AS Description, c.SiteCode, c.ProvinceCode, c.Channel,"
                + " IFNULL(rd.DayofWeek, '') AS Route, IFNULL(rd.VisitDate, '') AS VisitDate"
                + " FROM Customer c LEFT JOIN CustomerGroup cg ON cg.Code = c.CustClassCode"
                + " LEFT JOIN RouteDetail rd ON rd.Code = c.Code"
                + " WHERE c.Code = ? LIMIT 1", new String[]{saveData.getCuscode()})) {
            if (c.moveToFirst()) {
                // The constructor gets the columns out of select order: Route (12) comes before
                // CustClassCode (7), VisitDate (13) comes near the end, and "AC", "" and "0" are
                // fixed values.
                customer = new Customer(c.getString(0), c.getString(1), c.getString(2), c.getString(3), "AC",
                        c.getDouble(4), c.getDouble(5), c.getString(6), "", c.getString(12), c.getString(7),
                        c.getString(8), c.getString(9), c.getString(10), c.getString(11), c.getString(13), "0");
            }
        } finally {
            db.close();
        }
        // No row for the saved code: the home stays shown and nothing is reopened.
        if (customer == null) {
            return;
        }
        // Only these two saved screen names reopen a screen; any other value leaves the home.
        if ("ImageShopFragment".equals(saveData.getLastActivity())) {
            onImageShopSelected(customer);
        } else if ("StepsFragment".equals(saveData.getLastActivity())) {
            on8StepsSelected(customer);
        }
    }

    private void initBottomBar() {
        int[] ids = {R.id.tab_home, R.id.tab_notice, R.id.tab_product, R.id.tab_training, R.id.tab_customer};
        for (int i = 0; i < ids.length; i++) {
            tabs[i] = findViewById(ids[i]);
        }
        tabs[0].setOnClickListener(v -> onHomeSelected());
        // Each tab empties the back stack first, so its screen is the only one above the home.
        tabs[1].setOnClickListener(v -> showTab(NotificationFragment.newInstance()));
        tabs[2].setOnClickListener(v -> showTab(ProductAndPriceFragment.newInstance("home")));
        tabs[3].setOnClickListener(v -> showTab(TrainingFragment.newInstance("home")));
        // The customers tab goes through onSaleSelected, which shows the home for a team leader,
        // since that home is already the customer list.
        tabs[4].setOnClickListener(v -> onSaleSelected());
        // The team report tab opens the result screen with type "0" and no customer.
        findViewById(R.id.tab_team_report).setOnClickListener(v -> onResultSelected("0", null));
        // The second bar is for team leaders only; for others it is hidden once at startup.
        if (!isTeamLeader()) {
            bottomBartl.setVisibility(View.GONE);
        }
    }

    private boolean isTeamLeader() {
        // A null account type counts as not team leader, since equalsIgnoreCase(null) returns
        // false.
        return "TL".equalsIgnoreCase(user.getType_account());
    }

    /** A pushed message arrived (MyFirebaseMessagingService): the badge is counted again. */
    private final BroadcastReceiver noticeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getCountNewNotice();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(noticeReceiver, new IntentFilter("send_noti"));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(noticeReceiver);
        super.onPause();
    }

    /** The home: the team leader's customer list, or the pages of the day's work for the others. */
    private void showHome() {
        // The home tab is marked for both kinds of user before the home is built.
        selectTab(0);
        if (isTeamLeader()) {
            homePager.setVisibility(View.GONE);
            // A team leader's home sits in the container without a back-stack entry, so it stays
            // below every pushed screen and comes back when the stack empties.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, ListCustomerFragmentTL.newInstance()).commit();
            return;
        }
        // The pages of an earlier home stay in the fragment manager, where a new adapter would take
        // them up again with the figures they loaded then: they go, and the new ones load theirs.
        ViewPagerAdapter oldHome = (ViewPagerAdapter) homePager.getAdapter();
        if (oldHome != null) {
            // The pager lets go of its adapter before the old pages are removed, so it does not
            // keep showing fragments that are being removed.
            homePager.setAdapter(null);
            FragmentTransaction oldPages = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < oldHome.getCount(); i++) {
                oldPages.remove(oldHome.getItem(i));
            }
            // Done synchronously so the old pages are gone before the new adapter adds its own;
            // allowing state loss keeps it from throwing when it runs after the state is saved.
            oldPages.commitNowAllowingStateLoss();
        }
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The first home page is a result screen of type "1" with no customer and an empty list,
        // and this activity is passed in as well.
        adapter.addFrag(ResultFragment.newInstance("1", null, null, new ArrayList<>(), this), "Kết quả");
        adapter.addFrag(KPIFragment.newInstance(), "KPI");
        adapter.addFrag(NOPSDSFragment.newInstance(), "Chưa POSM/đơn");
        adapter.addFrag(ReportCheckNuFragment.newInstance(), "Báo cáo NU");
        homePager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.home_tabs)).setupWithViewPager(homePager);
        // Building the home changes no back-stack entry, so the listener would not fire; the
        // visibility is set here directly.
        showHomeWhenNoScreen();
    }

    private void showHomeWhenNoScreen() {
        // For a team leader the home is a fragment in the container, so the separate home layout
        // is left as it is.
        if (isTeamLeader()) {
            return;
        }
        // An empty back stack means no screen is above the home; for example, popping the last
        // pushed screen brings the count to 0 and shows the home again.
        boolean home = getSupportFragmentManager().getBackStackEntryCount() == 0;
        findViewById(R.id.home).setVisibility(home ? View.VISIBLE : View.GONE);
        if (home) {
            toolbar.setVisibility(View.GONE);
            viewInfo.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            selectTab(0);
        }
    }

    /** Shows a screen over the current one, on the back stack. */
    private void show(Fragment fragment) {
        // The class's simple name is the back-stack entry name; commit is asynchronous, so the
        // back-stack count and the home visibility change a moment later.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }

    /** A tab's screen: the only screen over the home. */
    private void showTab(Fragment fragment) {
        clearScreens();
        show(fragment);
    }

    private void clearScreens() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, and the immediate pop
        // finishes before the next transaction is built.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /** Marks the bottom bar's tab: 0 home, 1 notices, 2 products, 3 training, 4 customers. */
    public void selectTab(int index) {
        // An index outside 0 to 4 leaves every tab unmarked.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
    }

    public void setActionBarTitle(String title) {
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(title);
    }

    /** Shows the number of unread notices on the notices tab. */
    public void getCountNewNotice() {
        SQLiteDatabase db = Database.initDatabase(this, "dmsapollo.db");
        int count = 0;
        // IsRead is stored as the text "false", so the parameter is a string and not a boolean;
        // only notices with status "AC" count.
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM Notice WHERE IsRead = ? AND Status = ?", new String[]{"false", "AC"})) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } finally {
            db.close();
        }
        badge.setText(String.valueOf(count));
        // A count of 0 hides the badge; for example, 3 unread active notices show "3".
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /** True when the camera and location may be used; else asks for them and returns false. */
    public boolean requestAllPermission() {
        for (String permission : PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_PERMISSIONS);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Not asked again here: a refused right would ask again at once, over and over.
        if (requestCode == REQUEST_PERMISSIONS && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleService.startLocationUpdates();
        }
    }

    /** A mock location was seen: the user is logged out and sent back to the login screen. */
    public void logoutFakeGPS() {
        MsgUtils.showToast(this, 2, "Phát hiện vị trí giả. Vui lòng tắt ứng dụng giả lập vị trí", MsgUtils.ToastLength.LONG);
        // The stored user is cleared before the login screen opens.
        LoginPageActivity.logoutUser(this);
        Intent intent = new Intent(this, LoginPageActivity.class);
        // The new task clears the old one, so Back from the login screen cannot return to this
        // activity; finish ends it as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /** The same menu for the home pages, where the toolbar is hidden. */
    private void showMenu(View anchor) {
        PopupMenu popup = new PopupMenu(this, anchor);
        popup.inflate(R.menu.menu_main);
        // Popup clicks go through onOptionsItemSelected, so the popup and the toolbar menu act the
        // same way.
        popup.setOnMenuItemClickListener(this::onOptionsItemSelected);
        popup.show();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Each handled item returns true; any other id goes to the superclass.
        if (id == R.id.action_add_customer) {
            show(AddCustomerFragment.newInstance());
        } else if (id == R.id.action_synced) {
            SyncData.syncAll(this, this);
        } else if (id == R.id.action_refresh) {
            refresh();
        } else if (id == R.id.action_route_customers) {
            show(ListCustomerForSeeFragment.newInstance("0"));
        } else if (id == R.id.action_stock_vansale) {
            show(ReportStockVanSaleFragment.newInstance());
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /** Reloads the screen that is shown. */
    private void refresh() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
        // The container's fragment is what the user sees for a team leader, or when a screen is
        // pushed; for other users with an empty stack the home pager is shown instead, so the home
        // is rebuilt.
        if (shown != null && (isTeamLeader() || getSupportFragmentManager().getBackStackEntryCount() > 0)) {
            // Detaching and then attaching the fragment rebuilds its view, which reloads what it
            // shows; both are run at once so the detach is done before the attach.
            getSupportFragmentManager().beginTransaction().detach(shown).commitNow();
            getSupportFragmentManager().beginTransaction().attach(shown).commitNow();
        } else {
            showHome();
        }
    }

    @Override
    public void onSyncSuccess() {
        MsgUtils.showToast(this, 1, "Đồng bộ dữ liệu thành công", MsgUtils.ToastLength.SHORT);
        // After a sync the shown screen reloads with the new data; a failed sync only shows its
        // message.
        refresh();
    }

    @Override
    public void onSyncFail() {
        MsgUtils.showToast(this, 2, "Đồng bộ dữ liệu không thành công", MsgUtils.ToastLength.SHORT);
    }

    /** Each result page loads its own figures (the day's, or a customer's): none are kept here. */
    @Override
    public void updateDayOfWork(DayOfWork dayOfWork) {
    }

    @Override
    public void updateOverView(List<OverviewResponse.Overview> results) {
    }

    public void onHomeSelected() {
        clearScreens();
        showHome();
    }

    /** The customer list of the user's type. */
    public void onSaleSelected() {
        clearScreens();
        // For a team leader the customer list is the home, so the home is shown instead of pushing
        // a list.
        if (isTeamLeader()) {
            showHome();
        } else {
            show(ListCustomerFragment.newInstance());
            selectTab(4);
        }
    }

    public void onResultSelected(String type, Customer customer) {
        // A team leader gets the team result screen; other users get the user result screen with
        // an empty list and this activity.
        show(isTeamLeader() ? ResultTLFragment.newInstance(type, customer)
                : ResultFragment.newInstance(type, customer, null, new ArrayList<>(), this));
    }

    @Override
    public void onUpdateOrderDay(List<CartItem> cartItems, String docType) {
        // docType "0" selects the day list, "1" the week list, and any other value, null included,
        // the month list.
        List<CartItem> kept = "0".equals(docType) ? listOrderInDay : "1".equals(docType) ? listOrderWeek : listOrderMonth;
        // When the caller passes back the list held here, clear() would empty it before addAll
        // copied it and lose every order; the same-instance check skips the copy in that case.
        if (kept != cartItems) {
            kept.clear();
            kept.addAll(cartItems);
        }
    }

    /** Starts the photo capture; the picture comes back to the fragment that built the camera. */
    public void setCamera(Camera camera) {
        this.camera = camera;
        // A null camera is only stored; a non-null one starts the capture at once.
        if (camera != null) {
            camera.takePicture();
        }
    }

    public void on8StepsSelected(Customer customer) {
        show(StepsFragment.newInstance(customer));
    }

    public void onImageShopSelected(Customer customer) {
        show(ImageShopFragment.newInstance(customer));
    }

    public void onDisplayImageSelected(Customer customer, String check) {
        show(DisplayImageFragment.newInstance(customer, check));
    }

    public void onPOSMSelected(Customer customer) {
        show(POSMFragment.newInstance(customer));
    }

    public void onPOSMSelected1(Customer customer, String active) {
        show(POSMFragment.newInstance(customer, active));
    }

    public void onCheckoutSelected(Customer customer) {
        show(CheckoutFragment.newInstance(customer));
    }

    /**
     * Pushed through show() into the container like any other screen, so Back removes it.
     */
    public void onAdd(Customer customer) {
        show(AddNewCustomerDialogFragment.newInstance(customer));
    }

    public void onAdd(Customer customer, String phone) {
        show(AddNewCustomerDialogFragment.newInstance(customer, phone));
    }

    public void onOrder2Selected(Customer customer) {
        show(Order2Fragment.newInstance(customer));
    }

    public void onOrder2Selected(Customer customer, String phone, boolean isDataCheckLead, boolean isDataCheckAcc, GiftPromoTracking giftPromoTracking) {
        show(Order2Fragment.newInstance(customer, phone, isDataCheckLead, isDataCheckAcc, giftPromoTracking));
    }

    public void onOrder1Selected(Customer customer, Consumer consumer, GiftPromoTracking giftPromoTracking) {
        show(Order1Fragment.newInstance(customer, consumer, giftPromoTracking));
    }

    public void onQRCodeScanSelected(boolean isFromExchange, List<Product> products) {
        show(QrCodeFragment.newInstance(isFromExchange, products));
    }

    public void onExChangeGiftSelected(Customer customer) {
        show(ExChangeGiftFragment.newInstance(customer));
    }

    public void onExChangeGiftDetailSelected(Customer customer, ExchangeGiftOrder order, boolean isScanCode) {
        show(ExchangeGiftDetailFragment.newInstance(customer, order, isScanCode));
    }

    public void onQRCodeExchangeGiftScanSelected(String custCode, String shiftCode, ScanQRCodeInterface scanQRCodeInterface) {
        // The callback is handed to the scan screen, which reports the scanned code through it.
        show(QrCodeExchangeGiftFragment.newInstance(custCode, shiftCode, scanQRCodeInterface));
    }

    public void onStockProductSelected(Customer customer) {
        show(StockProductFragment.newInstance(customer));
    }

    public void onSamplingSelected(Customer customer) {
        show(SamplingFragment.newInstance(customer));
    }

    public void onReportSelected(Customer customer) {
        show(ReportFragment.newInstance(customer));
    }

    public void onReportSaleSelected(Customer customer) {
        // Gets the three lists held here, which onUpdateOrderDay refills, so the report opens with
        // the orders last reported for each period.
        show(ReportSaleFragment.newInstance(customer, listOrderInDay, listOrderWeek, listOrderMonth, this));
    }

    public void onOrderDetailSelected(CartItem cartItem) {
        show(OrderDetailFragment.newInstance(cartItem));
    }

    public void onReportPromotionSelected(Customer customer) {
        show(ReportPromotionFragment.newInstance(customer));
    }

    public void onReportCountStockSelected(Customer customer) {
        show(ReportCountStockFragment.newInstance(customer));
    }

    public void onReportCountStockBrandSelected(Customer customer, CountStockReport countStockReport) {
        show(ReportCountStockBrandFragment.newInstance(customer, countStockReport));
    }

    public void onReportStockProductSelected(Customer customer, StockProductGroup productGroup, CountStockReport countStockReport) {
        show(ReportCountStockProductFragment.newInstance(customer, productGroup, countStockReport));
    }

    public void onReportCheckEndDateSelected(StockProduct stockProduct) {
        show(ReportEndDateFragment.newInstance(stockProduct));
    }

    public void onNotifyInfoSelected(Notification notification) {
        show(NotifyInfoFragment.newInstance(notification));
    }

    public void onProductAndPriceSelected(String type) {
        show(ProductAndPriceFragment.newInstance(type));
    }

    public void onTrainingCustSelected(String type) {
        show(TrainingFragment.newInstance(type));
    }

    public void onGuideDocumentSelected() {
        show(GuideDocumentFragment.newInstance());
    }

    public void onChoiceSelected() {
        show(ChoiceFragment.newInstance());
    }
}
