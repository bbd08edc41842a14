/*
 * Shows a photo next to a specification and the outcome of checking the photo against it. onCreate
 * reads the spec, the check result and the photo URI from intent extras. initViews has to run
 * before bindData, which writes the spec's requirements and pass or fail labels into the pixel,
 * paper, file size, ppi, format and background rows. A list adapter built from the same spec and
 * result fills the detailed list. The photo loads through a Fresco controller whose listener sets
 * the view width from the image's aspect ratio, and onStart parses the spec's background colours
 * from JSON for the colour circle.
 */
package com.cymezo.banshenphoto.activity;

import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.cymezo.banshenphoto.R;
import com.cymezo.banshenphoto.adapter.SpecResultAdapter;
import com.cymezo.banshenphoto.activity.base.BaseActivity;
import com.cymezo.banshenphoto.domain.CheckResult;
import com.cymezo.banshenphoto.domain.Spec;
import com.cymezo.banshenphoto.tool.ListViewHelper;
import com.cymezo.banshenphoto.view.LittleCircleView;
import com.cymezo.banshenphoto.view.SpecColor;

import java.util.List;
import java.util.Locale;

/*
 * 图片信息界面DetectionInfoActivity
 * */
public class DetectionInfoActivity extends BaseActivity {
    /*
     * 控件名称
     * */
    private ListView resultList;
    private LittleCircleView colorCircleView;
    private TextView pixelText;
    private TextView pixelResult;
    private TextView paperText;
    private TextView paperResultTitle;
    private TextView fileLenTitle, fileLenText, fileLenResult;
    private TextView resolutionTitle, resolutionText, resolutionResult;
    private TextView formatTitle, formatText, formatResult;
    private TextView circleResult;
    /*
     * 接收的规格属性
     * */
    private Spec spec;
    /**
     * Photo location from the uri extra, loaded into photoImage at the end of bindData.
     */
    private Uri photoUri;
    private SimpleDraweeView photoImage;
    /**
     * Outcome codes per item; setResultText treats 1 as pass and any other non-null value as fail.
     */
    private CheckResult checkResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detection_info);

        /*
         * 初始化控件
         * */
        initViews();

        /*
         * 接收规格数据
         * */
        spec = (Spec) getIntent().getSerializableExtra("spec");
        // bindData dereferences spec and checkResult without null checks, so the launching intent
        // must carry both the spec and the result extras.
        checkResult = (CheckResult) getIntent().getSerializableExtra("result");
        photoUri = getIntent().getParcelableExtra("uri");

        /*
         * 绑定数据
         * */
        bindData();

        // Created after bindData from the same spec and result, so the list agrees with the
        // summary rows above it.
        SpecResultAdapter resultAdapter = new SpecResultAdapter(this, spec, checkResult);
        resultList.setAdapter(resultAdapter);
        // Runs after setAdapter so the helper works on a list that already has its adapter.
        ListViewHelper.setListViewHeight(resultList);
    }

    /*
     * 初始化控件
     * */
    private void initViews() {
        resultList = (ListView) findViewById(R.id.detection_list_view);
        colorCircleView = (LittleCircleView) findViewById(R.id.detection_info_circle);

        pixelText = (TextView) findViewById(R.id.detection_info_px_tv);
        pixelResult = (TextView) findViewById(R.id.detection_info_px_result);
        paperText = (TextView) findViewById(R.id.detection_info_paper_tv);
        paperResultTitle = (TextView) findViewById(R.id.detection_info_paper_result);
        fileLenTitle = (TextView) findViewById(R.id.detection_info_file_len_tv_title);
        fileLenText = (TextView) findViewById(R.id.detection_info_file_len_tv);
        fileLenResult = (TextView) findViewById(R.id.detection_info_file_len_result);

        resolutionTitle = (TextView) findViewById(R.id.detection_info_res_tv_title);
        resolutionText = (TextView) findViewById(R.id.detection_info_res_tv);
        resolutionResult = (TextView) findViewById(R.id.detection_info_res_result);

        formatTitle = (TextView) findViewById(R.id.detection_info_format_tv_title);
        formatText = (TextView) findViewById(R.id.detection_info_format_tv);
        formatResult = (TextView) findViewById(R.id.detection_info_format_result);

        circleResult = (TextView) findViewById(R.id.detection_info_circle_result);

        photoImage = (SimpleDraweeView) findViewById(R.id.detection_image);
    }

    /*
     * 绑定数据
     * */
    private void bindData() {

        /*
         * 尺寸像素
         * */
        pixelText.setText(String.format("%s×%spx", spec.getWidth_px(), spec.getHeight_px()));
        // The pixel and paper rows both read the single px_and_mm outcome, so they always show the
        // same label.
        setResultText(pixelResult, checkResult.getPx_and_mm());

        /*
         * 尺寸毫米
         * */
        paperText.setText(String.format("%s×%smm%s", spec.getWidth_mm(), spec.getHeight_mm(), spec.getSize_options() != null && !"".equals(spec.getSize_options())?"("+spec.getSize_options()+")":""));
        // The paper text above adds the size option in parentheses only when it is non-empty,
        // giving for example 35×45mm(option) instead of 35×45mm.
        setResultText(paperResultTitle, checkResult.getPx_and_mm());

        /*
         * 文件大小
         * */
        bindFileSize();
        // Written even when bindFileSize has hidden the row; setting text on a GONE view has no
        // visible effect.
        setResultText(fileLenResult, checkResult.getFile_size());
        /*
         * ppi
         * */
        bindOptionalRow(resolutionTitle, resolutionText, resolutionResult, checkResult.getPpi(), spec.getPpi());
        /*
         * 图片格式
         * */
        bindOptionalRow(formatTitle, formatText, formatResult, checkResult.getPhoto_format(), spec.getPhoto_format());

        setResultText(circleResult, checkResult.getBackground_color());

        // Resizes the image view once Fresco has the final image, keeping the layout height and
        // deriving the width from it.
        BaseControllerListener controller = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                // Fresco passes the info as Object, so it is cast to ImageInfo before the resize.
                adjustImageAspect(id, (ImageInfo) imageInfo, animatable);
            }

            public void adjustImageAspect(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                if (imageInfo != null) {
                    ViewGroup.LayoutParams params = photoImage.getLayoutParams();
                    // Width is image width divided by image height times the current height: a
                    // 600×800 image in a view 400 px high gets 600 / 800 × 400 = 300 px.
                    params.width = (int) ((float) imageInfo.getWidth() / imageInfo.getHeight() * params.height);
                    photoImage.setLayoutParams(params);
                }
            }
        };
        AbstractDraweeController draweeController =
                Fresco.newDraweeControllerBuilder()
                        .setControllerListener(controller)
                        .setUri(photoUri)
                        .build();
        // Attaching the controller starts loading photoUri, and the listener above runs when the
        // final image is set.
        photoImage.setController(draweeController);

    }

    /**
     * Turns the spec's byte limits into a KB label, dividing by 1024 with integer truncation:
     * "204800" becomes 200 and "1000" becomes 0. A null or empty limit counts as absent, and any
     * other value must be a decimal integer string or Integer.valueOf throws
     * NumberFormatException.
     */
    private void bindFileSize() {
        Integer fileMax = null;
        if (spec.getFile_size_max() != null && !"".equals(spec.getFile_size_max())) {
            fileMax = Integer.valueOf(spec.getFile_size_max()) / 1024;
        }

        Integer fileMin = null;
        if (spec.getFile_size_min() != null && !"".equals(spec.getFile_size_min())) {
            fileMin = Integer.valueOf(spec.getFile_size_min()) / 1024;
        }

        // No limits at all hides the title, text and result views; one limit gives a 不小于 or 不大于
        // label, and both give a range such as 100～200KB.
        if (fileMax == null && fileMin == null) {
            fileLenTitle.setVisibility(View.GONE);
            fileLenText.setVisibility(View.GONE);
            fileLenResult.setVisibility(View.GONE);
            return;
        }

        if (fileMax == null) {
            fileLenText.setText(String.format(Locale.getDefault(), "不小于%dKB", fileMin));
            return;
        }

        if (fileMin == null) {
            fileLenText.setText(String.format(Locale.getDefault(), "不大于%dKB", fileMax));
            return;
        }

        fileLenText.setText(String.format(Locale.getDefault(), "%d～%dKB", fileMin, fileMax));
    }

    /**
     * Null leaves the view as the layout defined it. Otherwise 1 shows 通过 in black, and every
     * other value, for example 0, shows 不通过 in #ff4e72.
     */
    private void setResultText(TextView tv, Integer result) {
        if (result == null || "".equals("" + result)) return;
        tv.setText(result == 1 ? "通过" : "不通过");
        tv.setTextColor(
                Color.parseColor(
                        result == 1 ? "#000000" : "#ff4e72"
                )
        );
    }

    /**
     * Hides the whole row when the spec has no value for it; otherwise shows the spec value and
     * its outcome. The checkResult parameter shadows the field of the same name, so inside this
     * method that name is the result TextView.
     */
    private void bindOptionalRow(TextView title, TextView content, TextView checkResult, Integer result, String contentText) {
        if (contentText == null || "".equals(contentText)) {
            title.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
            checkResult.setVisibility(View.GONE);
        } else {
            content.setText(contentText);
            setResultText(checkResult, result);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home button finishes the screen, and super still runs for every item.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the colour list is parsed again each time the screen returns to
        // the foreground; getBackground_color must hold a JSON array of SpecColor objects.
        List<SpecColor> colorList = JSON.parseArray(spec.getBackground_color(), SpecColor.class);
        colorCircleView.setLists(colorList);
    }
}
