/*
 * Hosts four pages in a pager chosen from a tab bar, under a toolbar that carries a SlidingRootNav
 * side drawer. onCreate runs setup in a fixed order because later steps read what earlier ones
 * build. The order is toolbar and drawer, then the page and permission lists, the title style, the
 * tabs and the pager, and last a background request that caches a phone number when one arrives.
 * Toolbar colours, title and drawer lock all go through applyTitleStyle, which the b(int) override
 * calls with a style per page position. onResume creates the storage directory once phone-state
 * and storage permissions are both held, and onStop cancels the pending request and closes the
 * drawer.
 */
package com.cymezo.banshenphoto.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.t;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymezo.banshenphoto.R;
import com.cymezo.banshenphoto.api.ApiClient;
import com.cymezo.banshenphoto.api.ApiService;
import com.cymezo.banshenphoto.config.AppConfig;
import com.cymezo.banshenphoto.dialog.ApiFragment;
import com.cymezo.banshenphoto.dialog.ElectronicFragment;
import com.cymezo.banshenphoto.dialog.HomeFragment;
import com.cymezo.banshenphoto.dialog.PrintFragment;
import com.cymezo.banshenphoto.domain.bean.PhoneNumber;
import com.cymezo.banshenphoto.tool.CacheManager;
import com.cymezo.banshenphoto.tool.MarketLauncher;
import com.cymezo.banshenphoto.tool.ToastUtil;
import com.cymezo.banshenphoto.view.NoScrollViewPager;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;
import com.yarolegovich.slidingrootnav.a.c;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
* 程序主界面
* */
public class MainActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, c {
    /**
     * Request code sent with both requestPermissions calls in onResume and checked in
     * onRequestPermissionsResult.
     */
    private static int PERMISSION_REQUEST_CODE = 1002;
    private static final int TAB_HOME = 0;
    private static final int TAB_API = 1;
    private static final int TAB_ELECTRONIC = 2;
    private static final int TAB_PRINT = 3;
    /**
     * Layout resources for the tabs, in TAB_ order alongside tabTitles.
     */
    int[] tabIcons = {
            R.layout.main_tab_item_homepage,
            R.layout.main_tab_item_api,
            R.layout.main_tab_item_electronic,
            R.layout.main_tab_item_print};
    String[] tabTitles = {"home", "api", "electronic", "print"};
    private Toolbar toolbar;

    private SlidingRootNav drawerNav;
    private View viewStub;
    private TextView toolbarTitle;
    private NoScrollViewPager viewPager;

    /**
     * Pages in TAB_ order; the pager adapter serves this list directly.
     */
    private List<Fragment> fragments;

    /**
     * Used to name the denied permission in the result toast.
     */
    private List<String> permissionList;

    /**
     * Held so onStop can cancel it while it is still pending.
     */
    private Call<PhoneNumber> phoneNumberCall;
    private CacheManager commentStatus;
    /**
     * Set to 2 or 1 by the market launch callbacks in shareToMarket.
     */
    private int marketResult;
    /**
     * Top margin in pixels for the comment button.
     */
    float commentTopMargin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The full-screen flag is set before setContentView, so the window starts without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ToastUtil.log(metrics.heightPixels + "");

        // Half of 35% of the screen height: a 1920 px screen gives 1920 × 0.35 / 2 = 336 px. It is
        // stored before setupToolbar applies it to the comment button.
        commentTopMargin = metrics.heightPixels * 0.35f / 2;

        commentStatus = new CacheManager(this);

        setContentView(R.layout.activity_main);

        // setupToolbar must come first because it builds toolbar and drawerNav, which
        // applyTitleStyle in setupTitleBar uses; initFragments must precede setupViewPager, whose
        // adapter reads the fragments list.
        setupToolbar(savedInstanceState);
        initFragments();
        setupTitleBar();

        setupTabs();
        setupViewPager();
        requestPhoneNumber();

        com.umeng.a.a_2.a().a(this);
        ToastUtil.log("channel: " + com.umeng.analytics.a.b(getApplicationContext()));
    }

    private void requestPhoneNumber() {
        ApiService service = ApiClient.getInstance().create(ApiService.class);
        phoneNumberCall = service.fetchPhoneNumber();
        phoneNumberCall.enqueue(new Callback<PhoneNumber>() {
            @Override
            public void onResponse(@NonNull Call<PhoneNumber> call, @NonNull Response<PhoneNumber> response) {
                PhoneNumber phoneNumber = response.body();
                // Only a non-empty number is cached, so a missing body keeps any earlier value;
                // onFailure does nothing.
                if (phoneNumber != null && !TextUtils.isEmpty(phoneNumber.getPhone_number())) {
                    //get phone number success and save it
                    new CacheManager(MainActivity.this).savePhoneNumber(phoneNumber.getPhone_number());
                }
            }

            @Override
            public void onFailure(@NonNull Call<PhoneNumber> call, @NonNull Throwable t) {
            }
        });
    }

    private void setupTabs() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);


        // Loops over tabTitles.length and indexes tabIcons with the same i, so the two arrays must
        // stay the same length.
        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.a(tabLayout.newTab().a(tabIcons[i]).b(tabTitles[i]));
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void a(TabLayout.Tab tab) {
                // Tab positions 0 to 3 map to the TAB_ constants with the same values, and any
                // other position falls back to home; passing false switches pages without a
                // smooth-scroll animation.
                switch (tab.getPosition()) {
                    case 0:
                        MainActivity.this.viewPager.setCurrentItem(TAB_HOME, false);
                        break;
                    case 1:
                        MainActivity.this.viewPager.setCurrentItem(TAB_API, false);
                        break;
                    case 2:
                        MainActivity.this.viewPager.setCurrentItem(TAB_ELECTRONIC, false);
                        break;
                    case 3:
                        MainActivity.this.viewPager.setCurrentItem(TAB_PRINT, false);
                        break;
                    default:
                        MainActivity.this.viewPager.setCurrentItem(TAB_HOME, false);
                        break;
                }
            }

            @Override
            public void b(TabLayout.Tab tab) {
                ToastUtil.log("desc:" + tab.h());
            }

            @Override
            public void c(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Starts at 0, so the first press always finds a gap far above 2000 ms and only shows the
     * toast.
     */
    long lastBackPressTime = 0;

    @Override

    public void onBackPressed() {

        // Two presses within 2000 ms exit. A press 1500 ms after the last one calls super, while
        // one at 2500 ms shows the toast again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            super.onBackPressed();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtil.showToast("再按一次退出");
        }
    }

    @Override

    protected void onResume() {
        super.onResume();
        // Both permissions are checked and requested. Because this runs on every resume, a denial
        // is asked again each time the screen returns.
        if (android.support.v4.content.c.b(this,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && android.support.v4.content.c.b(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // With both permissions held, the storage directory is created if it is missing.
            ensureStorageDir();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
            ToastUtil.showToast("是否同意程序读取sd卡的权限");
            // Issues the same request as the final branch; the only difference is the toast shown
            // first when a rationale is due for phone state.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_CODE);
        }
    }

    /*
    * 界面停止时取消网络请求并关闭侧滑栏
    * */
    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling a still-pending call keeps its callback from saving the number after the
        // screen stops; Retrofit reports a cancel through onFailure, which is empty here.
        // requestPhoneNumber runs only from onCreate, so a cancelled request is not sent again on
        // restart.
        if (phoneNumberCall != null && !phoneNumberCall.isCanceled()) {
            phoneNumberCall.cancel();
        }
        closeDrawer();
    }


    /*
    * 权限申请结果返回回调
    * */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // This assumes grantResults follows permissionList's order, which matches the arrays
            // passed to requestPermissions. It stops at the first denial (an interrupted request
            // gives no results and counts as one), and the storage directory is created only when
            // everything was granted.
            for (int i = 0; i < permissionList.size(); i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.showToast("权限" + permissionList.get(i) + "申请未通过，程序运行时功能可能不会正常运行");
                    return;
                }
            }
            ensureStorageDir();
        }
        // Reached after a full grant or for another request code; a denial returns before super is
        // called.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /*
    * 侧滑栏初始化
    * */
    private void setupToolbar(Bundle savedInstanceState) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Everything below needs the toolbar in the layout; without it drawerNav is never built
        // and the comment button setup is skipped.
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().d(false);
            }

            drawerNav = new SlidingRootNavBuilder(this)
                    .withToolbarMenuToggle(toolbar)
                    .b(false)
                    .c(true)
                    .withSavedState(savedInstanceState)
                    .a(R.layout.menu_left_drawer)
                    .a(this)
                    .inject();

            toolbar.setNavigationIcon(R.mipmap.drawer_icon);

            Button button = (Button) findViewById(R.id.tv_main_comment);
            LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams)button.getLayoutParams();
            // Applies the margin computed in onCreate from the screen height.
            buttonParams.topMargin = (int)commentTopMargin;
            button.setLayoutParams(buttonParams);
            button.setOnClickListener(this);

            // Both the comment and contact entries route to onClick, which tells them apart by id.
            findViewById(R.id.tv_main_comment).setOnClickListener(this);
            findViewById(R.id.tv_main_link).setOnClickListener(this);
        }
    }

    /*
    * 初始化权限列表和各页面
    * */
    private void initFragments() {
        permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.READ_PHONE_STATE);
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        fragments = new ArrayList<>();
        // List.add(index, element) only accepts an index up to the current size, so the pages must
        // be added in ascending TAB_ order; each page's index then equals its tab constant.
        fragments.add(TAB_HOME, HomeFragment.newInstance());
        fragments.add(TAB_API, ApiFragment.newInstance());
        fragments.add(TAB_ELECTRONIC, ElectronicFragment.newInstance());
        fragments.add(TAB_PRINT, PrintFragment.newInstance());

    }

    private void setupViewPager() {
        viewPager = (NoScrollViewPager) findViewById(R.id.vp_main_container);
        viewPager.addOnPageChangeListener(this);
        // The adapter reads the fragments list, so initFragments must have run.
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(0);
        // A limit of 3 with four pages keeps every page alive whichever one is shown, so switching
        // tabs does not recreate fragments.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPagingEnabled(false);
    }

    /*
     * 对toolbar样式处理器
     * */
    private void setupTitleBar() {
        viewStub = findViewById(R.id.view_stub);
        toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        // Starts with the home style, matching the initial page 0.
        applyTitleStyle(android.R.color.transparent, R.mipmap.drawer_icon, getString(R.string.app_name));
    }


    @Override

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    /*
    * 每步操作对应的toolbar样式
    * */
    @Override

    public void b(int position) {

        // Home and unknown positions get a transparent bar with the drawer icon and the app name;
        // the other three get colorNaviPress, no icon and their own title.
        switch (position) {

            case TAB_HOME:

                applyTitleStyle(android.R.color.transparent, R.mipmap.drawer_icon, getString(R.string.app_name));

                break;

            case TAB_API:

                applyTitleStyle(R.color.colorNaviPress, 0, getString(R.string.app_name));

                break;

            case TAB_ELECTRONIC:

                applyTitleStyle(R.color.colorNaviPress, 0, getString(R.string.title_electronic));

                break;

            case TAB_PRINT:

                applyTitleStyle(R.color.colorNaviPress, 0, getString(R.string.title_print));

                break;

            default:

                applyTitleStyle(android.R.color.transparent, R.mipmap.drawer_icon, getString(R.string.app_name));

                break;

        }

    }


    @Override
    public void a(int state) {

    }

    /*
    * 样式处理
    * */
    private void applyTitleStyle(int colorId, int iconId, String title) {
        viewStub.setBackgroundColor(getResources().getColor(colorId));
        toolbar.setBackgroundColor(getResources().getColor(colorId));
        toolbarTitle.setText(title);
        // An iconId of 0 marks the coloured pages: the drawer menu is locked, the navigation icon
        // removed and the title turned white. Any other id unlocks the drawer, shows that id as
        // the navigation icon and colours the title colorNaviPress. drawerNav must already exist,
        // which ties this method to setupToolbar.
        if (iconId == 0) {
            drawerNav.d();
            drawerNav.setMenuLocked(true);
            toolbar.setNavigationIcon(null);
            toolbarTitle.setTextColor(getResources().getColor(R.color.white));
        } else {
            drawerNav.setMenuLocked(false);
            toolbar.setNavigationIcon(iconId);
            toolbarTitle.setTextColor(getResources().getColor(R.color.colorNaviPress));
        }
    }


    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.tv_main_comment:
                shareToMarket();
                break;
            case R.id.tv_main_link:
                startActivity(new Intent(this, ContactActivity.class));
                break;

        }
    }

    public void shareToMarket() {
        // Once CacheManager reports a comment, only a log line is written and no market is opened.
        if (commentStatus.isCommented()) {
            ToastUtil.log("该订单已经评论过，请勿重复评论");
        } else {
            MarketLauncher.launch(this, new MarketLauncher.MarketCallback() {
                @Override
                public void onSuccess() {
                    // marketResult records the outcome: 2 when the launch succeeded and 1 when the
                    // fallback path ran; a missing market leaves it unchanged and shows a toast.
                    marketResult = 2;
                }

                @Override
                public void onFallback() {
                    marketResult = 1;
                }

                @Override
                public void onNotFound() {
                    ToastUtil.showToast("未找到应用市场");
                }
            });
        }
    }

    /*
    * 左侧栏打开时回调
    * */
    @Override
    public void d_() {
        ToastUtil.log("slidingNavOpen");
    }

    /*
    * 左侧栏关闭时回调
    * */
    @Override
    public void e_() {
        ToastUtil.log("slidingNavClose");
    }

    public void closeDrawer() {
        // The null check covers a layout without a toolbar, where setupToolbar never built
        // drawerNav.
        if (drawerNav != null && drawerNav.b()) {
            drawerNav.d();
        }
    }

    private void ensureStorageDir() {
        String storageDir = AppConfig.storageDir;
        File storageDirFile = new File(storageDir);

        if (!storageDirFile.exists()) {
            // File.mkdir creates only the last path element, so the parent of AppConfig.storageDir
            // must already exist, and a failure is only logged. Repeat calls from onResume do
            // nothing once the directory exists.
            boolean result = storageDirFile.mkdir();
            ToastUtil.log("result: " + result);
        }
    }

    /*
    * 主界面页面适配器
    * */
    class MainPagerAdapter extends t {
        MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Pages come straight from the fragments list by position, and the count is that list's
         * size.
         */
        @Override
        public Fragment a(int position) {
            return fragments.get(position);
        }

        @Override
        public int b() {
            return fragments.size();
        }
    }
}
