/*
 * Runs the spec search screen. A query comes from the edit box or from a hot word or history tag
 * and goes through search(), which calls searchSpec and then switches four panels (history, error,
 * hot words, results) to match the response. saveCache pushes every searched keyword onto a
 * history of at most ten entries and persists it with CacheManager. onStart reloads that history
 * and fetches the hot word list each time the screen starts. A successful search refills the
 * shared specs list in place, and tapping a row opens SpecInfoActivity with that Spec; onResume
 * schedules the tip dialog and keeps a handle that onPause acts on.
 */
package com.cymezo.banshenphoto.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.q;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.y;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cymezo.banshenphoto.R;
import com.cymezo.banshenphoto.adapter.SpecAdapter;
import com.cymezo.banshenphoto.adapter.listener.OnItemClickListener;
import com.cymezo.banshenphoto.activity.base.BaseActivity;
import com.cymezo.banshenphoto.api.ApiClient;
import com.cymezo.banshenphoto.api.ApiService;
import com.cymezo.banshenphoto.dialog.ConfirmDialog;
import com.cymezo.banshenphoto.dialog.TipDialogFragment;
import com.cymezo.banshenphoto.domain.Spec;
import com.cymezo.banshenphoto.domain.bean.SpecBean;
import com.cymezo.banshenphoto.tool.CacheManager;
import com.cymezo.banshenphoto.tool.ListViewHelper;
import com.cymezo.banshenphoto.tool.ToastUtil;
import com.cymezo.banshenphoto.view.SearchEditText;
import com.cymezo.banshenphoto.view.Tag.FlowTagLayout;
import com.cymezo.banshenphoto.view.Tag.OnTagClickListener;
import com.umeng.a.a_2;

import io.reactivex.ab;
import io.reactivex.c.g;
import io.reactivex.c.h;
import io.reactivex.v;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

public class SearchActivity extends BaseActivity implements
        View.OnTouchListener, SearchEditText.OnForkClickListener, SearchEditText.OnSearchClickListener,
        SearchEditText.OnTextChangeListener, OnTagClickListener {
    private LinearLayout searchRootLayout;
    private LinearLayout resultLayout;
    private LinearLayout cacheRootLayout;
    private RelativeLayout errorRootLayout;
    private LinearLayout hotWordRootLayout;
    private RecyclerView specRecyclerView;
    private SearchEditText searchEditText;
    private TextView searchTipText;
    private FlowTagLayout hotWordTagLayout;
    private FlowTagLayout cacheTagLayout;
    private TipDialogFragment tipDialogFragment;
    /**
     * Handle received by the onResume observer; onPause acts on it only when it is non-null, so it
     * stays unused until onResume has run once.
     */
    private io.reactivex.disposables.b disposable;
    private ProgressDialog progressDialog;


    /**
     * Filled in onStart, either from the hot word lookup or from the bundled cache_word array; tag
     * clicks on the hot word panel index straight into this list.
     */
    private List<String> hotWords;
    /**
     * History loaded from CacheManager in onStart, newest first and capped at ten by saveCache; it
     * is the same list handed to cacheTagLayout, so tag positions match its indexes.
     */
    private List<String> cacheWords;

    /**
     * Created once in onCreate and refilled in place by search, never replaced, because the item
     * click handler reads specs.get(position) from this field.
     */
    private List<Spec> specs;

    private CacheManager cacheManager;


    private SpecAdapter specAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
        tipDialogFragment = TipDialogFragment.newInstance();
        cacheManager = new CacheManager(this);
        specs = new ArrayList<>();
        // bindViews must run before setupListeners, which uses every view field, and specs must
        // already exist because setupListeners builds the adapter from it.
        bindViews();
        setupListeners();
    }

    private void initViews() {
        progressDialog = new ProgressDialog(SearchActivity.this);
        progressDialog.setMessage("正在努力加载中...");
    }

    private void setupListeners() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.b(1);
        specRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        final y itemDecoration = new y(this, 1);
        itemDecoration.a(getResources().getDrawable(R.drawable.divider_search_list));
        specRecyclerView.a(itemDecoration);

        specAdapter = new SpecAdapter(this, specs);
        specAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(SearchActivity.this, SpecInfoActivity.class);
                // Spec is cast to Serializable and sent under the "spec" key, which
                // SpecInfoActivity reads back with getSerializableExtra.
                intent.putExtra("spec", (Serializable) specs.get(position));

                startActivity(intent);
            }
        });
        specRecyclerView.setAdapter(specAdapter);
        searchTipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击提示
                if (tipDialogFragment != null) {
                    boolean alreadyShown = tipDialogFragment.F();
                    if (!alreadyShown) {
                        // Uses the same "tip" tag that showTipDialog uses when it adds the
                        // fragment in onResume.
                        tipDialogFragment.a(j(), "tip");
                    }
                }
            }
        });
        searchRootLayout.setOnTouchListener(this);
        searchEditText.setOnSearchClickListener(this);
        searchEditText.setOnForkClickListener(this);
        searchEditText.setOnTextChangeListener(this);
        hotWordTagLayout.setOnTagClickListener(this);
        cacheTagLayout.setOnTagClickListener(this);
    }

    private void bindViews() {
        searchRootLayout = findViewById(R.id.search_activity_root);
        resultLayout = findViewById(R.id.result_layout);
        cacheRootLayout = findViewById(R.id.cache_root);
        errorRootLayout = findViewById(R.id.error_root);
        hotWordRootLayout = findViewById(R.id.hot_word_root);
        specRecyclerView = findViewById(R.id.spec_list_view);
        searchEditText = findViewById(R.id.search_edit_text);
        searchTipText = findViewById(R.id.tv_search_tip);
        hotWordTagLayout = findViewById(R.id.hotword_tag_layout);
        cacheTagLayout = findViewById(R.id.cache_tag_layout);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Looks up the hot words under the fixed key "hot_search_banshen"; the mapping below turns
        // a null result into an empty string so the consumer only ever gets a String.
        v.b("hot_search_banshen").o(new h<String, String>() {
            @Override
            public String a(String str) throws Exception {
                String words = a_2.a().a(SearchActivity.this, str);
                return words == null ? "" : words;
            }
        }).c(io.reactivex.f.a.b())
                .a(io.reactivex.a.b.a.a())
                .j(new g<String>() {
                    @Override
                    public void a(String hotWorlds) throws Exception {
                        ToastUtil.log("hotWorlds: " + hotWorlds);
                        // A null, empty or malformed lookup falls back to the bundled cache_word
                        // array, so the hot word panel always has tags.
                        if (hotWorlds == null || hotWorlds.length() == 0) {
                            hotWords = Arrays.asList(getResources().getStringArray(R.array.cache_word));
                        } else {
                            try {
                                hotWords = JSON.parseArray(hotWorlds, String.class);
                            } catch (Exception e) {
                                hotWords = Arrays.asList(getResources().getStringArray(R.array.cache_word));
                            }
                        }
                        hotWordTagLayout.setLists(hotWords);
                        hotWordTagLayout.reloadData();
                    }
                });

        // History is reread on every start, so entries saved or cleared elsewhere show up when the
        // user comes back to this screen.
        cacheWords = cacheManager.getSearchHistory();
        cacheTagLayout.setLists(cacheWords);
        // The history panel stays hidden while a result or error panel is showing, so returning
        // from SpecInfoActivity keeps the last search outcome on screen instead of the history.
        if (cacheWords == null || cacheWords.size() == 0 || resultLayout.getVisibility() == View.VISIBLE || errorRootLayout.getVisibility() == View.VISIBLE) {
            cacheRootLayout.setVisibility(View.GONE);
        } else {
            cacheRootLayout.setVisibility(View.VISIBLE);
            cacheTagLayout.reloadData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (disposable != null && !disposable.l_()) {
            disposable.u_();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        v.b(tipDialogFragment)
                .e(100L, TimeUnit.MILLISECONDS)
                .c(io.reactivex.a.b.a.a())
                .a(io.reactivex.a.b.a.a())
                .d(new ab() {
                    @Override
                    public void a(io.reactivex.disposables.b d) {
                        disposable = d;
                    }

                    @Override
                    public void a_(Object value) {
                        showTipDialog((TipDialogFragment) value);
                    }

                    @Override
                    public void a(Throwable e) {
                        ToastUtil.error(e.getMessage());
                    }

                    @Override
                    public void h_() {}

                    public void showTipDialog(TipDialogFragment tipDialog) {
                        if (tipDialog == null) {
                            return;
                        }
                        // The tip is added only when CacheManager reports tip mode 1 and the check
                        // on the fragment is false; any other mode returns without touching the
                        // fragment manager.
                        if (cacheManager.getTipMode() != 1 || tipDialog.A()) {
                            return;
                        }
                        q fm = j();
                        if (fm != null) {
                            android.support.v4.app.v transaction = fm.a();
                            transaction.a(tipDialog, "tip");
                            transaction.l();
                            transaction.c(tipDialog);
                        }
                    }
                });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Hides the soft keyboard for touches that reach the activity without being consumed
            // by a child view.
            manager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 获取焦点
        searchRootLayout.requestFocus();
        // Moving focus to the root layout takes it off the edit box, and returning false lets the
        // touch carry on to normal handling.
        return false;
    }

    @Override
    public void onItemClick(FlowTagLayout parent, int position) {
        // Compares by reference to tell which tag layout fired, then uses the position as an index
        // into the list that layout was given.
        if (parent == cacheTagLayout) {
            search(cacheWords.get(position));
        } else if (parent == hotWordTagLayout) {
            search(hotWords.get(position));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 隐藏键盘
     *
     * @param view 提供窗口令牌的视图
     */
    private void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    private void search(final String keyword) {
        // The network check comes before any UI change, so no progress dialog appears and the box
        // keeps its text when offline.
        if (!ListViewHelper.isNetworkAvailable(this)) {
            ToastUtil.error("未检测到网络");
            return;
        }

        showProgress();
        hideKeyboard(searchEditText);
        searchEditText.requestFocus();
        // Tag clicks reach search without typing, so the keyword is written into the box and the
        // cursor is moved to the end of it.
        searchEditText.setText(keyword);
        Editable editable = searchEditText.getText();
        Selection.setSelection(editable, editable.length());
        // The empty check runs after the progress dialog is shown and the text is set, so a blank
        // keyword shows the dialog briefly, hides it again and leaves the blank text in the box.
        if (keyword.trim().isEmpty()) {
            hideProgress();
            ToastUtil.show("请输入有效内容", 1);
            return;
        }
        ApiClient.getInstance().create(ApiService.class).searchSpec(keyword).enqueue(new retrofit2.Callback<SpecBean>() {
            @Override
            public void onResponse(@NonNull Call<SpecBean> call, @NonNull Response<SpecBean> response) {
                hideProgress();
                Log.d("API", "请求的网址" + call.request().a());
                // The keyword goes into the history on every response, including one whose body is
                // null.
                saveCache(keyword);
                SpecBean bean = response.body();
                // Three outcomes: an empty spec list shows the error and hot word panels; a
                // non-empty one shows only the results; a missing body or spec list falls back to
                // the history and hot word panels with a connection toast.
                if (bean != null && bean.getSpecs() != null) {
                    specs.clear();
                    specs.addAll(bean.getSpecs());
                    if (specs.size() == 0) {
                        cacheRootLayout.setVisibility(View.GONE);
                        errorRootLayout.setVisibility(View.VISIBLE);
                        hotWordRootLayout.setVisibility(View.VISIBLE);
                        resultLayout.setVisibility(View.GONE);
                    } else {
                        cacheRootLayout.setVisibility(View.GONE);
                        errorRootLayout.setVisibility(View.GONE);
                        hotWordRootLayout.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.VISIBLE);
                        specAdapter.f();
                    }
                } else {
                    cacheRootLayout.setVisibility(View.VISIBLE);
                    errorRootLayout.setVisibility(View.GONE);
                    hotWordRootLayout.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.GONE);
                    ToastUtil.error("无法连接到服务器，请重试");

                }
            }

            @Override
            public void onFailure(@NonNull Call<SpecBean> call, @NonNull Throwable t) {
                // A failed request is still recorded in the history, and the panels fall back to
                // the same state as a response with no body.
                saveCache(keyword);
                hideProgress();
                cacheRootLayout.setVisibility(View.VISIBLE);
                errorRootLayout.setVisibility(View.GONE);
                hotWordRootLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                ToastUtil.error("无法连接到服务器，请重试");

            }
        });


    }

    private void hideProgress() {
        // Dismissing is skipped once the activity is finishing or destroyed, because the network
        // callback can arrive after the user has left the screen.
        if (progressDialog != null && progressDialog.isShowing() && !isDestroyed() && !isFinishing()) {
            progressDialog.dismiss();
        }
    }

    private void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void saveCache(String keyword) {
        if (cacheWords == null) {
            cacheWords = new ArrayList<>();
            // A new list is handed to the tag layout here so that the reloadData call at the end
            // shows it.
            cacheTagLayout.setLists(cacheWords);
        }
        // Removes earlier copies of the keyword so it appears once, at the front: with [a, b, c],
        // searching b gives [b, a, c].
        for (int i = 0; i < cacheWords.size(); i++) {
            if (cacheWords.get(i).equals(keyword)) { // 保证最新的缓存在第一个
                cacheWords.remove(i);
            }
        }
        cacheWords.add(0, keyword);
        // 只保留十条搜索记录
        if (cacheWords.size() > 10) {
            cacheWords.remove(cacheWords.size() - 1);
        }
        cacheManager.saveSearchHistory(cacheWords);
        cacheTagLayout.reloadData();
    }

    /**
     * 搜索的监听事件
     *
     * @param view the search view
     */
    @Override
    public void onSearchClick(View view) {
        String keyword = searchEditText.getText().toString();
        if (keyword.trim().equals("")) {
            // 默认搜索关键字
            keyword = "413";
        }
        search(keyword);
    }

    /**
     * 点击了叉叉的监听事件
     */
    @Override
    public void onForkClick() {
        // Restores the starting layout after the box is cleared: hot words always, the history
        // panel only when there is history, with no error or result panel.
        if (cacheWords == null || cacheWords.size() == 0) {
            cacheRootLayout.setVisibility(View.GONE);
        } else {
            cacheRootLayout.setVisibility(View.VISIBLE);
        }
        hotWordRootLayout.setVisibility(View.VISIBLE);
        errorRootLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
    }

    /**
     * 清空历史搜索记录
     *
     * @param view delete cache view
     */
    public void deleteCache(View view) {
        ConfirmDialog dialog = ConfirmDialog.newInstance("提示", "是否清除历史搜索记录", 0);
        dialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                // The empty list is persisted first, then the in-memory list is cleared and the
                // tag layout is reloaded, so the stored and shown history both end up empty.
                cacheManager.saveSearchHistory(new ArrayList<String>());
                cacheWords.clear();
                cacheTagLayout.reloadData();
                cacheRootLayout.setVisibility(View.GONE);
            }
        });
        dialog.a(j(), "search_dialog");
    }

    @Override
    public void onTextChange(Editable s) {
        // The search tip text shows only while the box is empty and hides as soon as any text is
        // entered.
        if (TextUtils.isEmpty(s.toString())) {
            searchTipText.setVisibility(View.VISIBLE);
        } else {
            searchTipText.setVisibility(View.GONE);
        }
    }
}
