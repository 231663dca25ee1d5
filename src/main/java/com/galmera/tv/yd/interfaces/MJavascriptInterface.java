/*
 * A bridge object whose @JavascriptInterface methods a WebView page can call. It keeps the Context
 * and the page's image url array. Depending on the constructor, it also keeps a NewDetail or a
 * news-detail string. openImage builds a preview list from every image url and opens a numbered
 * gallery at the tapped image. getmsg fills a JsDataEntity from the NewDetail and the logged-in
 * user, and getSource reduces HTML to the text inside its <p> tags.
 */
package com.galmera.tv.yd.interfaces;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.galmera.tv.yd.bean.JsDataEntity;
import com.galmera.tv.yd.bean.NewDetail;
import com.galmera.tv.yd.bean.tvBean.ThumbViewInfo;
import com.galmera.tv.yd.utils.ImageLoader;
import com.galmera.tv.yd.utils.LoginKeyUtil;

import com.previewlibrary.GPreviewBuilder;
import com.previewlibrary.ZoomMediaLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MJavascriptInterface {

	private NewDetail newDetail;
	private Context context;
	// 网页中图片地址对应的String数组
	private String[] imageUrls;

	private String newsDetail;

	public MJavascriptInterface(NewDetail newDetail,Context context, String[] arr) {
		this.context = context;
		imageUrls = arr;
		this.newDetail = newDetail;
	}

	/**
	 * getmsg dereferences newDetail, which this constructor leaves null, so getmsg needs the first
	 * constructor.
	 */
	public MJavascriptInterface(Context context, String[] arr) {
		this.context = context;
		imageUrls = arr;
	}



	public MJavascriptInterface(Context context, String[] imageUrls, String newsDetail) {
		super();
		this.context = context;
		this.imageUrls = imageUrls;
		this.newsDetail = newsDetail;
	}

	/**
	 * 网页中点击图片：从这张图开始预览网页中的所有图片
	 */
	@JavascriptInterface
	public void openImage(String img) {
		// The preview must start from an Activity and needs at least one image; otherwise the tap
		// does nothing.
		if (!(context instanceof Activity) || imageUrls == null || imageUrls.length == 0) {
			return;
		}
		List<ThumbViewInfo> list = new ArrayList<>();
		int index = 0;
		for (int i = 0; i < imageUrls.length; i++) {
			// There is no break, so the last matching url wins and no match starts at 0; urls [a,
			// b, a] with img a give index 2.
			if (imageUrls[i].equals(img)) {
				index = i;
			}
			list.add(new ThumbViewInfo(imageUrls[i]));
		}
		// The image loader is set just before the gallery starts, so the preview can load the
		// urls.
		ZoomMediaLoader.getInstance().init(new ImageLoader());
		GPreviewBuilder.from((Activity) context).setData(list).setCurrentIndex(index)
				.setType(GPreviewBuilder.IndicatorType.Number).start();
	}

	// 注入js函数监听
	@JavascriptInterface
	public void getmsg(String data) {
		JsDataEntity jsDataEntity = new JsDataEntity();
		NewDetail.Data nData = newDetail.getData();
		if (nData != null){
			jsDataEntity.setContentId(""+nData.getId());
			jsDataEntity.setCloumnId(nData.getColumnId());
			jsDataEntity.setSubjectId("");
			jsDataEntity.setUserId(LoginKeyUtil.getBizUserId());
			jsDataEntity.setUserName(LoginKeyUtil.getBizUserName());
			jsDataEntity.setTel(LoginKeyUtil.getUserMobile());
			jsDataEntity.setPlatfrom("app");
			jsDataEntity.setPosition("1");
			jsDataEntity.setClient("ANDROID");
			jsDataEntity.setQuestionIdList(data);
		}
	}
	/**
	 * 获取HTML文本
	 * 
	 * @param htmlStr
	 */
	@JavascriptInterface
    public void getSource(String htmlStr) {
        // 过滤标签<p>及</p>之间的文字
        String regEx = "<p.*?>(.*?)</p>";
        // Lazy groups collect each paragraph body in order, so "<p class=x>Hi <b>there</b></p>"
        // yields "Hi <b>there</b>"; a paragraph spanning a newline is not matched.
        Pattern p_html1 = Pattern.compile(regEx);
        Matcher m_html1 = p_html1.matcher(htmlStr);
        StringBuffer sb = new StringBuffer();
        while (m_html1.find()) {
            sb.append(m_html1.group(1));
        }
        String mHtmlText = sb.toString();
        // 定义HTML标签的正则表达式
        String regExHtml = "<[^>]*>";
        // A second pass strips tags left inside paragraph text, turning the example into "Hi
        // there".
        Pattern p_html = Pattern.compile(regExHtml);
        Matcher m_html = p_html.matcher(mHtmlText);
        mHtmlText = m_html.replaceAll("");
    	
	}
	

}
