/*
 * Turns a content reference (a source type with an id, an optional web URL, or JSON already
 * fetched) into the screen that shows it, and starts that screen. In the banner flow,
 * jumpToDetailFromHomeBanner builds a JumpDetailBean and passes it to detailExists. That either
 * opens H5Activity for a URL or starts a fetch through NetHomePage, NetDiscover, NetShop or
 * NetLive. The NetHandler's handleSuccess then hands the JSON to jumpToDetailWithData, which
 * switches on the same source type. Live beans are mapped to an Intent by getBroadcastIntent or
 * jumpToBroadcast. Many entry points first call detectNetWorkAvailable, which shares one static
 * dialog across all calls.
 */
package com.torvidor.laikanxing.activity.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.torvidor.laikanxing.activity.DramaHomeActivity;
import com.torvidor.laikanxing.activity.H5Activity;
import com.torvidor.laikanxing.activity.HomeActivity;
import com.torvidor.laikanxing.activity.LiveBroadcastDetailActivityTwo;
import com.torvidor.laikanxing.activity.ProductDetailActivity;
import com.torvidor.laikanxing.activity.ReplayBroadcastDetailActivity;
import com.torvidor.laikanxing.activity.StarHomeActivity;
import com.torvidor.laikanxing.activity.VideoAggregationActivity;
import com.torvidor.laikanxing.activity.VideoDetailActivity;
import com.torvidor.laikanxing.activity.v3.TopicDetailV3Activity;
import com.torvidor.laikanxing.bean.JumpDetailBean;
import com.torvidor.laikanxing.bean.v3.CommentHttpResponseBeanInMyComment;
import com.torvidor.laikanxing.bean.v3.LiveHttpResponseBean;
import com.torvidor.laikanxing.bean.v3.LiveInStarHomeHttpResponseBean;
import com.torvidor.laikanxing.bean.v3.VideoDetailBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.net.NetDiscover;
import com.torvidor.laikanxing.net.NetHomePage;
import com.torvidor.laikanxing.net.NetLive;
import com.torvidor.laikanxing.net.NetShop;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.DateUtils;
import com.torvidor.laikanxing.util.JacksonHelper;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.torvidor.laikanxing.util.TextUtil;
import com.torvidor.laikanxing.widget.DialogWithOneButton;

public class JumpToDetailPageUtil {
	/**
	 * Used when the bean has no URL. Topic, aggregation, product and live types only start a
	 * fetch, and the handler passed in is what later opens a screen. Video and star types go
	 * through their own fetch helpers, which carry their own handlers and ignore the one given
	 * here. Any other source type does nothing.
	 */
	private static void detailExistNoUrl(Context context, JumpDetailBean bean,
			NetHandler handler) {
		final long source_id = bean.getSource_id();
		switch (bean.getSource_type()) {
		case Constants.SOURCETYPE_TOPIC:
			NetHomePage.getTopicDetailWithNoParse(handler, source_id);
			break;
		case Constants.SOURCETYPE_VIDEO:
			jumpToVideoDetail(context, source_id);
			break;
		case Constants.SOURCETYPE_VIDEO_AGGRETATION:
			// The trailing 0 is passed through unchanged to the folder request.
			NetDiscover.getFolderDetailsNoParse(handler, source_id, 0);
			break;
		case Constants.SOURCETYPE_PRODUCT:
			NetShop.getProductDetail(handler, source_id);
			break;
		case Constants.SOURCETYPE_LIVE:
			NetLive.getLiveDetailNoParse(handler, source_id);
			break;
		case Constants.SOURCETYPE_STAR:
			jumpToHome(context, source_id);
			break;
		}
	}

	/**
	 * The handler is used only when the URL is empty; with a URL, H5Activity opens at once and no
	 * request is made. FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an
	 * Activity.
	 */
	public static void detailExists(Context context, JumpDetailBean bean,
			NetHandler handler) {
		final String url = bean.getUrl();
		if (!TextUtil.isNullContent(url))// h5
		{
			context.startActivity(H5Activity.getIntent(context, url)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} else {
			detailExistNoUrl(context, bean, handler);
		}
	}

	/**
	 * For an advertising launch with a URL, HomeActivity is placed beneath the H5 page in one
	 * startActivities call. Pressing back on the web page then returns to the home screen. Without
	 * a URL it takes the same fetch path as detailExists.
	 */
	public static void detailExistsFromAdvertising(Context context,
			JumpDetailBean bean, NetHandler handler) {
		if (!detectNetWorkAvailable(context))
			return;
		final String url = bean.getUrl();
		if (!TextUtil.isNullContent(url))// h5
		{
			Intent[] intents = new Intent[2];
			Intent firstIntent = new Intent(context, HomeActivity.class);
			Intent secondIntent = H5Activity.getIntent(context, url);
			intents[0] = firstIntent;
			intents[1] = secondIntent;
			context.startActivities(intents);
		} else {
			detailExistNoUrl(context, bean, handler);
		}
	}

	/**
	 * Returns false when offline, and every caller then stops without opening anything. A single
	 * static dialog is shared by all calls; it is built again with the current Context unless one
	 * is still showing, and isShowing() keeps it from being shown twice.
	 */
	public static boolean detectNetWorkAvailable(Context context) {
		if (!NetWorkUtils.isNetworkAvailable(context)) {
			if (tempDialog == null || !tempDialog.isShowing())
				tempDialog = new DialogWithOneButton(context, "请检查您的网络连接后再试",
						"提示") {

					@Override
					public void clickYes() {
						this.dismiss();
						// Cleared only if the field still points at this dialog, so a newer dialog
						// built while this one was closing is not dropped.
						if (tempDialog == this)
							tempDialog = null;
					}
				};
			if (!tempDialog.isShowing())
				tempDialog.show();
			return false;
		}
		return true;
	}

	/**
	 * Holds the offline dialog between calls so a second offline tap reuses the showing dialog
	 * instead of stacking another.
	 */
	private static DialogWithOneButton tempDialog;

	/**
	 * Only topic, video and video aggregation types open anything. The topic and aggregation
	 * screens get the id directly, while video first fetches its data. Other types return silently
	 * after the network check.
	 */
	public static void jumpToDetail(Context context, int source_type,
			long source_id) {
		if (!detectNetWorkAvailable(context))
			return;
		Intent toDetaiIntent = null;
		switch (source_type) {
		case Constants.SOURCETYPE_TOPIC:
			toDetaiIntent = TopicDetailV3Activity.getIntent(context, source_id);
			context.startActivity(toDetaiIntent);
			break;
		case Constants.SOURCETYPE_VIDEO:
			jumpToVideoDetail(context, source_id);
			break;
		case Constants.SOURCETYPE_VIDEO_AGGRETATION:// 视频聚合
			toDetaiIntent = VideoAggregationActivity.getIntent(context,
					String.valueOf(source_id));
			context.startActivity(toDetaiIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches the video by id and opens VideoDetailActivity with the raw response text plus the
	 * from marker. Unlike the two-argument overload, it adds no FLAG_ACTIVITY_NEW_TASK, so it
	 * relies on the caller's Context being able to start an activity. It makes no network check of
	 * its own.
	 */
	public static void jumpToVideoDetail(Context context, long sourceId,
			final String from) {
		NetDiscover.getVideo(new NetHandler(context) {

			@Override
			public void handleSuccess(Message msg) {
				String json = String.valueOf(msg.obj);
				context.startActivity(VideoDetailActivity.getIntentWithData(
						context, json, from));
			}

		}, sourceId, 0x279);
	}

	/**
	 * Same fetch as the overload with a from marker, but without the marker and with
	 * FLAG_ACTIVITY_NEW_TASK. This is what detailExistNoUrl and jumpToDetail use for video ids.
	 */
	public static void jumpToVideoDetail(Context context, long sourceId) {
		NetDiscover.getVideo(new NetHandler(context) {

			@Override
			public void handleSuccess(Message msg) {
				String json = String.valueOf(msg.obj);
				context.startActivity(VideoDetailActivity.getIntentWithData(
						context, json).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}

		}, sourceId, 0x279);
	}

	/**
	 * Needs no request, because the bean already carries what the screen needs. A video opens in
	 * H5Activity using the bean's own id, video URL and title. A topic opens TopicDetailV3Activity
	 * by the bean's source id rather than its id. Any other source type opens nothing.
	 */
	public static void jumpToVideoDetail(Context context,
			VideoDetailBean bean) {
		if (!detectNetWorkAvailable(context))
			return;
		Intent intent;
		switch (bean.getSourceType()) {
		case Constants.SOURCETYPE_VIDEO:
			intent = H5Activity.getIntent(context, String.valueOf(bean.getId()),
					bean.getVideoUrl(), bean.getTitle());
			context.startActivity(intent);
			break;
		case Constants.SOURCETYPE_TOPIC:
			intent = TopicDetailV3Activity.getIntent(context,
					bean.getSourceId());
			context.startActivity(intent);
			break;
		}
	}

	/**
	 * Fetches the brief star record, then parses it only to read the star type. A type of 1 opens
	 * StarHomeActivity; every other value, including unexpected ones, opens DramaHomeActivity.
	 * Both receive the unparsed JSON.
	 */
	public static void jumpToHome(final Context context, long sourceId) {
		NetHomePage.briefStar(new NetHandler(context) {

			@Override
			public void handleSuccess(Message msg) {
				final String json = String.valueOf(msg.obj);
				Intent intent;
				if (NetHomePage.parseBriefStar(json).getStarType() == 1) {
					intent = StarHomeActivity.getIntentWithData(context, json);
				} else {
					intent = DramaHomeActivity.getIntentWithData(context, json);
				}
				context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		}, sourceId);
	}

	/**
	 * getBroadcastIntent returns null for flag combinations it does not map, and then nothing is
	 * started.
	 */
	public static void jumpToLive(Context context, LiveHttpResponseBean bean) {
		Intent broadcastIntent = getBroadcastIntent(context, bean);
		if (broadcastIntent != null)
			context.startActivity(broadcastIntent);
	}

	/**
	 * Unlike getBroadcastIntent, this ignores the local flag and uses a two-way choice. A live
	 * flag of 0 opens the replay screen, and any other value (1, 2 or otherwise) opens the live
	 * screen through getIntent without a mode code. The empty Intent made first is always
	 * replaced. Both branches read element 0 of the picture list, so the list must hold at least
	 * one entry or get(0) throws.
	 */
	public static void jumpToBroadcast(Context context,
			LiveHttpResponseBean bean) {
		if (!detectNetWorkAvailable(context))
			return;
		Intent intent = new Intent();
		if (bean.getLiveFlag() == 0) {
			intent = ReplayBroadcastDetailActivity.getIntent(context,
					String.valueOf(bean.getSourceId()),
					String.valueOf(bean.getStarId()), bean.getStarName(),
					bean.getTitle(), String.valueOf(bean.getPraiseNumber()),
					bean.getStarHeadUrl(), bean.getLiveTime(), bean
							.getPictureUrlList().get(0), bean.getLiveUrl());
		} else {
			intent = LiveBroadcastDetailActivityTwo.getIntent(context,
					String.valueOf(bean.getSourceId()), bean.getLiveUrl(),
					String.valueOf(bean.getStarId()), bean.getStarName(),
					bean.getTitle(), String.valueOf(bean.getCommentNumber()),
					String.valueOf(bean.getPraiseNumber()),
					bean.getStarHeadUrl(), bean.getLiveTime(), bean
							.getPictureUrlList().get(0));
		}
		context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

	}

	/**
	 * Picks the screen from the pair (local flag, live flag). For local 0: live 0 is a replay,
	 * live 1 is the live screen with code 1, and live 2 depends on the time. For local 1: live 0,
	 * 1 and 2 all open the live screen with codes 4100, 1 and 4101. Example: local 1 with live 2
	 * gives LiveBroadcastDetailActivityTwo with 4101. Any pair outside these, such as local 2 or
	 * live 3, leaves the Intent null. No FLAG_ACTIVITY_NEW_TASK is added, so the caller decides
	 * how to start it.
	 */
	public static Intent getBroadcastIntent(Context context,
			LiveHttpResponseBean bean) {
		Intent intent = null;
		int localFlag = bean.getLocalFlag();

		if (localFlag == 0) {
			if (bean.getLiveFlag() == 0)
			{
				intent = ReplayBroadcastDetailActivity.getIntent(context,
						String.valueOf(bean.getSourceId()),
						String.valueOf(bean.getStarId()), bean.getStarName(),
						bean.getTitle(), String.valueOf(bean.getPraiseNumber()),
						bean.getStarHeadUrl(), bean.getLiveTime(), bean
								.getPictureUrlList().get(0), bean.getLiveUrl());
			} else if (bean.getLiveFlag() == 2) {
				// A live time already in the past opens the live screen with code 4101. A time
				// still ahead opens H5Activity with the live URL instead.
				if (DateUtils.timeBeforeNow(bean.getLiveTime())) {
					intent = LiveBroadcastDetailActivityTwo.getIntentExtra(
							context, String.valueOf(bean.getSourceId()),
							bean.getLiveUrl(), String.valueOf(bean.getStarId()),
							bean.getStarName(), bean.getTitle(),
							String.valueOf(bean.getCommentNumber()),
							String.valueOf(bean.getPraiseNumber()),
							bean.getStarHeadUrl(), bean.getLiveTime(), bean
									.getPictureUrlList().get(0),
							4101, bean.getPictureEndUrl());
				} else {
					intent = H5Activity.getIntent(context,
							String.valueOf(bean.getSourceId()),
							bean.getLiveUrl(), bean.getTitle());
				}
			} else if (bean.getLiveFlag() == 1) {
				intent = LiveBroadcastDetailActivityTwo.getIntentExtra(context,
						String.valueOf(bean.getSourceId()), bean.getLiveUrl(),
						String.valueOf(bean.getStarId()), bean.getStarName(),
						bean.getTitle(), String.valueOf(bean.getCommentNumber()),
						String.valueOf(bean.getPraiseNumber()),
						bean.getStarHeadUrl(), bean.getLiveTime(), bean
								.getPictureUrlList().get(0),
						1, bean.getPictureEndUrl());
			}
		} else if (localFlag == 1) {
			if (bean.getLiveFlag() == 0) {
				intent = LiveBroadcastDetailActivityTwo.getIntentExtra(context,
						String.valueOf(bean.getSourceId()), bean.getLiveUrl(),
						String.valueOf(bean.getStarId()), bean.getStarName(),
						bean.getTitle(), String.valueOf(bean.getCommentNumber()),
						String.valueOf(bean.getPraiseNumber()),
						bean.getStarHeadUrl(), bean.getLiveTime(), bean
								.getPictureUrlList().get(0),
						4100, bean.getPictureEndUrl());
			} else if (bean.getLiveFlag() == 1) {
					intent = LiveBroadcastDetailActivityTwo.getIntentExtra(
							context, String.valueOf(bean.getSourceId()),
							bean.getLiveUrl(), String.valueOf(bean.getStarId()),
							bean.getStarName(), bean.getTitle(),
							String.valueOf(bean.getCommentNumber()),
							String.valueOf(bean.getPraiseNumber()),
							bean.getStarHeadUrl(), bean.getLiveTime(), bean
									.getPictureUrlList().get(0),
							1, bean.getPictureEndUrl());
			} else if (bean.getLiveFlag() == 2) {
				intent = LiveBroadcastDetailActivityTwo.getIntentExtra(context,
						String.valueOf(bean.getSourceId()), bean.getLiveUrl(),
						String.valueOf(bean.getStarId()), bean.getStarName(),
						bean.getTitle(), String.valueOf(bean.getCommentNumber()),
						String.valueOf(bean.getPraiseNumber()),
						bean.getStarHeadUrl(), bean.getLiveTime(), bean
								.getPictureUrlList().get(0),
						4101, bean.getPictureEndUrl());
			}
		}
		// May be null; jumpToLive and jumpToDetailFromAdvertise both check for this before
		// starting anything.
		return intent;
	}

	/**
	 * Same flag matrix and codes as the LiveHttpResponseBean overload. Here the picture list holds
	 * objects, so the first picture's URL comes from getPictureUrl() on element 0. The list must
	 * not be empty.
	 */
	public static Intent getBroadcastIntent(Context context,
			LiveInStarHomeHttpResponseBean bean) {
		Intent intent = null;
		if (bean.getLocalFlag() == 0) {
			if (bean.getLiveFlag() == 0) {
				intent = ReplayBroadcastDetailActivity.getIntent(context,
						String.valueOf(bean.getSourceId()),
						String.valueOf(bean.getStarId()), bean.getStarName(),
						bean.getTitle(), String.valueOf(bean.getPraiseNumber()),
						bean.getStarHeadUrl(), bean.getLiveTime(), bean
								.getPictureUrlList().get(0).getPictureUrl(), bean.getLiveUrl());
			} else if (bean.getLiveFlag() == 2) {
				if (DateUtils.timeBeforeNow(bean.getLiveTime())) {
					intent = LiveBroadcastDetailActivityTwo.getIntentExtra(
							context, String.valueOf(bean.getSourceId()),
							bean.getLiveUrl(), String.valueOf(bean.getStarId()),
							bean.getStarName(), bean.getTitle(),
							String.valueOf(bean.getCommentNumber()),
							String.valueOf(bean.getPraiseNumber()),
							bean.getStarHeadUrl(), bean.getLiveTime(), bean
									.getPictureUrlList().get(0).getPictureUrl(),
							4101, bean.getPictureEndUrl());
				} else {
					intent = H5Activity.getIntent(context,
							String.valueOf(bean.getSourceId()),
							bean.getLiveUrl(), bean.getTitle());
				}
			} else if (bean.getLiveFlag() == 1) {
				intent = LiveBroadcastDetailActivityTwo.getIntentExtra(context,
						String.valueOf(bean.getSourceId()), bean.getLiveUrl(),
						String.valueOf(bean.getStarId()), bean.getStarName(),
						bean.getTitle(), String.valueOf(bean.getCommentNumber()),
						String.valueOf(bean.getPraiseNumber()),
						bean.getStarHeadUrl(), bean.getLiveTime(), bean
								.getPictureUrlList().get(0).getPictureUrl(),
						1, bean.getPictureEndUrl());
			}
		} else if (bean.getLocalFlag() == 1) {
			if (bean.getLiveFlag() == 0) {
				intent = LiveBroadcastDetailActivityTwo.getIntentExtra(context,
						String.valueOf(bean.getSourceId()), bean.getLiveUrl(),
						String.valueOf(bean.getStarId()), bean.getStarName(),
						bean.getTitle(), String.valueOf(bean.getCommentNumber()),
						String.valueOf(bean.getPraiseNumber()),
						bean.getStarHeadUrl(), bean.getLiveTime(), bean
								.getPictureUrlList().get(0).getPictureUrl(),
						4100, bean.getPictureEndUrl());
			} else if (bean.getLiveFlag() == 1) {
				intent = LiveBroadcastDetailActivityTwo.getIntentExtra(context,
						String.valueOf(bean.getSourceId()), bean.getLiveUrl(),
						String.valueOf(bean.getStarId()), bean.getStarName(),
						bean.getTitle(), String.valueOf(bean.getCommentNumber()),
						String.valueOf(bean.getPraiseNumber()),
						bean.getStarHeadUrl(), bean.getLiveTime(), bean
								.getPictureUrlList().get(0).getPictureUrl(),
						1, bean.getPictureEndUrl());
			} else if (bean.getLiveFlag() == 2) {
				intent = LiveBroadcastDetailActivityTwo.getIntentExtra(context,
						String.valueOf(bean.getSourceId()), bean.getLiveUrl(),
						String.valueOf(bean.getStarId()), bean.getStarName(),
						bean.getTitle(), String.valueOf(bean.getCommentNumber()),
						String.valueOf(bean.getPraiseNumber()),
						bean.getStarHeadUrl(), bean.getLiveTime(), bean
								.getPictureUrlList().get(0).getPictureUrl(),
						4101, bean.getPictureEndUrl());
			}
		}
		return intent;
	}

	public static void jumpToLive(Context context,
			LiveInStarHomeHttpResponseBean bean) {
		Intent broadcastIntent = getBroadcastIntent(context, bean);
		if (broadcastIntent != null)
			context.startActivity(broadcastIntent);
	}

	/**
	 * Opens the content a comment belongs to, tagging each launch with the "fromSource_comment"
	 * marker. Video goes through a fetch first, while topic and aggregation open directly by id.
	 * There is no network check, and other source types do nothing.
	 */
	public static void jumpToCommentListArea(Context context,
			CommentHttpResponseBeanInMyComment comment, Handler handler) {
		switch (comment.getSourceType()) {
		case Constants.SOURCETYPE_TOPIC:
			context.startActivity(TopicDetailV3Activity.getIntent(context,
					comment.getSourceId(), "fromSource_comment"));
			break;
		case Constants.SOURCETYPE_VIDEO:
			jumpToVideoDetail(context, comment.getSourceId(),
					"fromSource_comment");
			break;
		case Constants.SOURCETYPE_VIDEO_AGGRETATION:
			context.startActivity(VideoAggregationActivity.getIntent(context,
					comment.getSourceId(), "fromSource_comment"));
			break;
		default:
			break;
		}

	}

	/**
	 * Receives JSON already fetched by a NetHandler and opens the matching screen. Only topic,
	 * live, product and aggregation are handled; video and star never reach here from
	 * detailExistNoUrl because they have their own fetch paths. Null or empty JSON opens nothing.
	 */
	public static void jumpToDetailWithData(Context context,
			int source_type, String json) {
		if (!detectNetWorkAvailable(context))
			return;
		if (TextUtil.isNullContent(json))
			return;
		switch (source_type) {
		case Constants.SOURCETYPE_TOPIC:
			context.startActivity(TopicDetailV3Activity.getIntentWithData(
					context, json, TopicDetailV3Activity.class)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			break;
		case Constants.SOURCETYPE_LIVE:
			// The JSON is parsed into a live bean and routed through jumpToBroadcast, so the
			// network check runs a second time on this path.
			jumpToBroadcast(context, JacksonHelper.getHelper().readValue(json,
					LiveHttpResponseBean.class));
			break;
		case Constants.SOURCETYPE_PRODUCT:
			context.startActivity(ProductDetailActivity.getIntentWithData(
					context, json).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			break;
		case Constants.SOURCETYPE_VIDEO_AGGRETATION:
			context.startActivity(VideoAggregationActivity.getIntentWithData(
					context, json, VideoAggregationActivity.class).addFlags(
					Intent.FLAG_ACTIVITY_NEW_TASK));
			break;
		}
	}

	/**
	 * Routes source types exactly as jumpToDetailWithData does. jumpToDetailFromHomeBannerTwo is
	 * its caller here.
	 */
	public static void jumpToDetailWithDataTwo(Context context,
			int source_type, String json) {
		if (!detectNetWorkAvailable(context))
			return;
		if (TextUtil.isNullContent(json))
			return;
		switch (source_type) {
		case Constants.SOURCETYPE_TOPIC:
			context.startActivity(TopicDetailV3Activity.getIntentWithData(
					context, json, TopicDetailV3Activity.class)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			break;
		case Constants.SOURCETYPE_LIVE:
			jumpToBroadcast(context, JacksonHelper.getHelper().readValue(json,
					LiveHttpResponseBean.class));
			break;
		case Constants.SOURCETYPE_PRODUCT:
			context.startActivity(ProductDetailActivity.getIntentWithData(
					context, json).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			break;
		case Constants.SOURCETYPE_VIDEO_AGGRETATION:
			context.startActivity(VideoAggregationActivity.getIntentWithData(
					context, json, VideoAggregationActivity.class).addFlags(
					Intent.FLAG_ACTIVITY_NEW_TASK));
			break;
		}
	}

	/**
	 * The bean is built from the arguments and checked with canJump before anything is opened. Its
	 * source type is read again in handleSuccess, so the JSON is routed by the same type that
	 * chose the request.
	 */
	public static void jumpToDetailFromHomeBanner(Context context,
			int source_type, long id, final String url) {
		if (!detectNetWorkAvailable(context))
			return;
		final JumpDetailBean bean = new JumpDetailBean();
		bean.setSource_id(id);
		bean.setSource_type(source_type);
		bean.setUrl(url);
		if (!bean.canJump())
			return;
		// The anonymous handler is used only when the URL is empty and a fetch is started. With a
		// URL, detailExists opens the web page and this handler is never called.
		detailExists(context, bean, new NetHandler(context) {

			@Override
			public void handleSuccess(Message msg) {
				String json = (String) msg.obj;
				jumpToDetailWithData(context, bean.getSource_type(), json);
			}

		});
	}

	/**
	 * Follows the same steps as jumpToDetailFromHomeBanner, but its handler sends the JSON to
	 * jumpToDetailWithDataTwo.
	 */
	public static void jumpToDetailFromHomeBannerTwo(Context context,
			int source_type, long id, final String url) {
		if (!detectNetWorkAvailable(context))
			return;
		final JumpDetailBean bean = new JumpDetailBean();
		bean.setSource_id(id);
		bean.setSource_type(source_type);
		bean.setUrl(url);
		if (!bean.canJump())
			return;
		detailExists(context, bean, new NetHandler(context) {

			@Override
			public void handleSuccess(Message msg) {
				String json = (String) msg.obj;
				jumpToDetailWithDataTwo(context, bean.getSource_type(), json);
			}

		});
	}

	/**
	 * Builds the detail Intent from JSON without starting it, so it can be stacked above
	 * HomeActivity. For live, getBroadcastIntent may return null when the flags match no case.
	 * Unhandled source types also leave the Intent null.
	 */
	public static void jumpToDetailFromAdvertise(Context context,
			int source_type, final String json) {
		if (!detectNetWorkAvailable(context))
			return;
		Intent toDetaiIntent = null;
		switch (source_type) {
		case Constants.SOURCETYPE_TOPIC:
			toDetaiIntent = TopicDetailV3Activity.getIntentWithData(context,
					json, TopicDetailV3Activity.class);
			break;
		case Constants.SOURCETYPE_LIVE:
			toDetaiIntent = getBroadcastIntent(context, JacksonHelper
					.getHelper().readValue(json,
							LiveHttpResponseBean.class));
			break;
		case Constants.SOURCETYPE_PRODUCT:
			toDetaiIntent = ProductDetailActivity.getIntentWithData(context,
					json);
			break;
		case Constants.SOURCETYPE_VIDEO_AGGRETATION:
			toDetaiIntent = VideoAggregationActivity.getIntentWithData(context,
					json, VideoAggregationActivity.class);
			break;

		}
		// When no Intent was built, nothing opens. Otherwise HomeActivity goes first with
		// FLAG_ACTIVITY_NEW_TASK, which Android needs when the Context is not an Activity. Back
		// from the detail screen then lands on home.
		if (toDetaiIntent != null)
			context.startActivities(new Intent[] { new Intent(context,
					HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), toDetaiIntent });
	}
}
