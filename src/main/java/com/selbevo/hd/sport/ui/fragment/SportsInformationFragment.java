/*
 * Builds the sports news screen: a pull-to-refresh ListView whose header is an image carousel,
 * with an empty layout over it. onCreateView inflates the views, adds the carousel header and
 * creates the ScrollImageController. initWidget then fills the list with eight beans titled "0" to
 * "7", wires the click and pull listeners and calls refresh. refresh runs initData, which hands
 * four fixed image entities to the controller, then dismisses the empty layout and ends the
 * pull-down state. Every list row and every carousel image opens SportInfomationDetailsActivity
 * with no extras.
 */
package com.selbevo.hd.sport.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.BitmapUtils;
import com.selbevo.hd.sport.R;
import com.selbevo.hd.sport.adapter.SportInfomationListAdapter;
import com.selbevo.hd.sport.domain.ScrollImageEntity;
import com.selbevo.hd.sport.domain.SportInfomationBean;
import com.selbevo.hd.sport.ui.SportInfomationDetailsActivity;
import com.selbevo.hd.sport.ui.widget.EmptyLayout;
import com.selbevo.hd.sport.ui.widget.listview.FooterLoadingLayout;
import com.selbevo.hd.sport.ui.widget.listview.PullToRefreshBase;
import com.selbevo.hd.sport.ui.widget.listview.PullToRefreshList;
import com.selbevo.hd.sport.ui.widget.scrollimage.ImageScroll;
import com.selbevo.hd.sport.ui.widget.scrollimage.ScrollImageController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 运动资讯
 */
public class SportsInformationFragment extends Fragment {
	
	private ScrollImageController scrollImageController;
	private SportInfomationListAdapter adapter;
	public static BitmapUtils bitmapUtils;
	private final String OSCBLOG_HOST = "http://blog-api.example/api/json_blog_author";
	
	private List<ScrollImageEntity> list;
	private List<SportInfomationBean> arrBean;
	private HashMap<String, Integer> temp=new HashMap<String, Integer>();
	
	private EmptyLayout mEmptyLayout;
	private PullToRefreshList mRefreshLayout;
	private ListView mListView;
	
	private View scrollView;
	private ImageScroll myPager;
	private LinearLayout ovalLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_sport_info_list_frag, container, false);
		mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
		mRefreshLayout = (PullToRefreshList) view.findViewById(R.id.listview);
		mListView = mRefreshLayout.getRefreshView();
		
		// Inflated with no parent because the ListView becomes its parent through addHeaderView.
		scrollView = LayoutInflater.from(getActivity()).inflate(R.layout.scroll_image_activity, null);
		
		// The header is added here, before initWidget calls setAdapter, which is the order older
		// ListView versions require.
		mListView.addHeaderView(scrollView);
		myPager = (ImageScroll) view.findViewById(R.id.myvp);
		ovalLayout = (LinearLayout) view.findViewById(R.id.vb);
		// The controller must exist before initWidget, which registers its click listener and,
		// through refresh, gives it the images.
		scrollImageController = new ScrollImageController(getActivity());
		initWidget();
		return view;
	}

	protected void initWidget() {

		mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the loading state, which refresh then dismisses at once because initData
				// runs synchronously.
				mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				refresh();
			}
		});
		
		arrBean = new ArrayList<SportInfomationBean>();
		for (int i = 0; i < 8; i++) {
			SportInfomationBean bean = new SportInfomationBean();
			bean.setTitle(i + "");
			arrBean.add(bean);
		}
		adapter = new SportInfomationListAdapter(getActivity(), arrBean);
		mListView.setAdapter(adapter);
		mListView.setDivider(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent mintent = new Intent();
				mintent.setClass(getActivity(), SportInfomationDetailsActivity.class);
				startActivity(mintent);
			}
		});
		// Enables pull-up loading so the footer is used. A pull-up only reports that nothing more
		// is available, which shows the no-more-data text configured on the footer.
		mRefreshLayout.setPullLoadEnabled(true);
		FooterLoadingLayout additionLayout = (FooterLoadingLayout) mRefreshLayout.getFooterLoadingLayout();
		additionLayout.setNoMoreDataText("没有更多数据了");
		mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads nothing; it only ends the refreshing state straight away.
				mRefreshLayout.onPullDownRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Marks the list as having no more data, so the footer shows its no-more-data text
				// instead of loading.
				mRefreshLayout.setHasMoreData(false);
			}
		});
		scrollImageController.setOnScrollImageClickListener(new ScrollImageController.OnScrollImageClickListener(){

			@Override
			public void scrollImageOnClick(int postion) {
				Intent mintent = new Intent();
				mintent.setClass(getActivity(), SportInfomationDetailsActivity.class);
				startActivity(mintent);
			}
			
		});
		
		refresh();
	}

	private void refresh() {
		initData();
		// Runs after initData and hides the empty layout whether it was showing loading or an
		// error, since initData has no failure path.
		mEmptyLayout.dismiss();
		mRefreshLayout.onPullDownRefreshComplete();
	}

	private void initData() {
		// A new list is built on every refresh, so repeated refreshes hand the controller four
		// fresh entities rather than appending to the old ones.
		list = new ArrayList<ScrollImageEntity>();
		ScrollImageEntity scrollImageEntity1 = new ScrollImageEntity();
		scrollImageEntity1.setTitle("指引你的瑜伽资深大师的指引你的瑜伽资");
		scrollImageEntity1.setImageUrl("http://www.jianyumei.com.cn/ueditor/net/upload/2015-01-15/e9af161b-133d-4017-989a-624e6771e158.jpg");
		ScrollImageEntity scrollImageEntity2 = new ScrollImageEntity();
		scrollImageEntity2.setTitle("瑜伽练习时手臂力量不足 教你如何应对");
		scrollImageEntity2.setImageUrl("http://www.jianyumei.com.cn/ueditor/net/upload/2015-01-14/e2477c05-361c-4568-a4ca-fce27b65e104.jpg");
		ScrollImageEntity scrollImageEntity3 = new ScrollImageEntity();
		scrollImageEntity3.setTitle("瑜伽搭配哑铃 5式动作轻松瘦");
		scrollImageEntity3.setImageUrl("http://www.jianyumei.com.cn/ueditor/net/upload/2015-01-14/f5343005-30e9-4734-8560-c695ac862e3e.jpg");
		ScrollImageEntity scrollImageEntity4 = new ScrollImageEntity();
		scrollImageEntity4.setTitle("指引你的瑜伽 资深大师的18个瑜伽建议");
		scrollImageEntity4.setImageUrl("http://www.jianyumei.com.cn/ueditor/net/upload/2015-01-09/e74d4d39-e6bb-4673-bcbc-6afd002609cb.jpg");
		
		list.add(scrollImageEntity1);
		list.add(scrollImageEntity2);
		list.add(scrollImageEntity3);
		list.add(scrollImageEntity4);
		
		scrollImageController.initViewPagerImage(list,myPager,ovalLayout);
	}
}
