/*
 * Static helpers that turn user actions and screen needs into server calls for comments, praise,
 * collections, follows, messages, user info, orders and addresses. Each request method builds
 * either a URL path from ids and a fixed count or a parameter map. It then starts an anonymous
 * RequestThread subclass, passing a request code, an HTTP method constant and the caller's
 * Handler. Each subclass's parseJson reads message.obj as the response: some replace it in place
 * with Jackson-parsed beans, some convert it to a String or Boolean, and the rest leave it
 * untouched. The two dialog helpers show a comment dialog and route the typed text into
 * createComment.
 */
package com.torvidor.laikanxing.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.torvidor.laikanxing.activity.CommentDialog;
import com.torvidor.laikanxing.activity.CommentDialog.ISendListener;
import com.torvidor.laikanxing.activity.CommentLiveDialog;
import com.torvidor.laikanxing.activity.CommentLiveDialog.ILiveSendListener;
import com.torvidor.laikanxing.bean.CollectionHttpResponseBean;
import com.torvidor.laikanxing.bean.CommentInfoBean;
import com.torvidor.laikanxing.bean.FollowTopicBean;
import com.torvidor.laikanxing.bean.PraiseBean;
import com.torvidor.laikanxing.bean.PraiseHttpRequestBean;
import com.torvidor.laikanxing.bean.ShareHttpResponseBean;
import com.torvidor.laikanxing.bean.TipMessageBean;
import com.torvidor.laikanxing.bean.UserBriefBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.bean.v3.CommentHttpResponseBeanInMyComment;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.util.JacksonHelper;
import com.torvidor.laikanxing.util.KeyBoardUtils;
import com.torvidor.laikanxing.util.RequestThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

public class NetMine {

	/**
	 * Shows the live-comment dialog and, on send, posts through the nine-argument createComment,
	 * so the from value rides back in message.arg2. The listener is attached before show, and the
	 * keyboard is opened on the dialog's input right after. Long.parseLong on the stored user id
	 * throws NumberFormatException at send time if that id is null or not numeric.
	 */
	public static void showLiveReturnPop(final Context context,
			final Handler handler, FragmentManager fragmentManager, final CommentInfoBean bean, final int type,final int from) {
		final CommentLiveDialog commentDialog= new CommentLiveDialog(type, bean);
		commentDialog.setOnCheckedListener(new ILiveSendListener() {
			@Override
			public void OnSendListener(String content) {
				 createComment(handler, content, bean.getSourceId(), bean.getSourceType(), bean.getId(), bean.getToUserId(),
						 type, Long.parseLong(UserInfoBean.getInstance().getUserId()),from);
			}
		});
		commentDialog.show(fragmentManager.beginTransaction(), "commentDialog");
		KeyBoardUtils.openKeybord(commentDialog.getEtConetent(), context);
	}
	/**
	 * 发表评论
	 */
	public static void showReturnPop(final Handler handler, FragmentManager fragmentManager,
			final CommentInfoBean bean, final int type) {
		// Same flow as the live version, but it uses the eight-argument createComment, which
		// starts with startWithLogin and sets no from value. Here the listener is set after show
		// has been called.
		final CommentDialog commentDialog = new CommentDialog(type, bean);
		commentDialog.show(fragmentManager.beginTransaction(), "commentDialog");
		commentDialog.setOnCheckedListener(new ISendListener() {
			@Override
			public void OnSendListener(String content) {
				NetMine.createComment(handler, content, bean.getSourceId(), bean.getSourceType(), bean.getId(), bean.getToUserId(),
						type, Long.parseLong(UserInfoBean.getInstance().getUserId()));
			}
		});
	}
	/**
	 * 创建评论
	 */
	public static void createComment(final Handler handler, String content,
			long sourceId, long sourceType, long toCommentId,long toUserId,long type,long userId) {
		// Every call sends content, sourceId, sourceType, type and userId. Only type 1 adds
		// toCommentId and toUserId, so type 1 gives seven keys and any other type five, with the
		// two target ids ignored.
		Map<String, String> map = new HashMap<String, String>();
		map.put("content", content);
		map.put("sourceId", String.valueOf(sourceId));
		map.put("sourceType", String.valueOf(sourceType));
		// Example: type 1 with toCommentId 88 and toUserId 7 adds "88" and "7"; type 0 drops both
		// even when they are nonzero.
		if(type ==1){
			map.put("toCommentId", String.valueOf(toCommentId));
			map.put("toUserId", String.valueOf(toUserId));
		}
		map.put("type", String.valueOf(type));
		map.put("userId", String.valueOf(userId));

		// Unlike the live overload, this one starts via startWithLogin. Its parseJson only prints
		// a divider line to standard output, leaving message.obj as it arrived.
		new RequestThread(RequestThread.createComment, RequestThread.POST,
				handler, map) {
			@Override
			public void parseJson(Message message) {
				System.out.println("--------------");
			}
		}.startWithLogin();
	}
	/**
	 * 创建评论(直播)
	 */
	public static void createComment(final Handler handler, String content,
			long sourceId, long sourceType, long toCommentId,long toUserId,long type,long userId,final int from) {
		// Builds the same form map as the eight-argument overload; only the start call and
		// parseJson differ.
		Map<String, String> map = new HashMap<String, String>();
		map.put("content", content);
		map.put("sourceId", String.valueOf(sourceId));
		map.put("sourceType", String.valueOf(sourceType));
		if(type ==1){
			map.put("toCommentId", String.valueOf(toCommentId));
			map.put("toUserId", String.valueOf(toUserId));
		}
		map.put("type", String.valueOf(type));
		map.put("userId", String.valueOf(userId));

		new RequestThread(RequestThread.createComment, RequestThread.POST,
				handler, map) {
			@Override
			public void parseJson(Message message) {
				// Copies the caller's from value into arg2 so the receiving Handler gets it
				// alongside the response; obj is left unparsed.
				message.arg2 = from;
			}
		}.start();
	}


	/**
	 * 创建图片评论
	 */
	public static void createPictureComment(final Handler handler, String content,
			long sourceId, long sourceType, long toCommentId,long toUserId,long type,long userId) {
		// Uses the same parameters and type 1 rule as createComment, but sends them under the
		// createPictureComment request code via startWithLogin, with no parsing of the reply.
		Map<String, String> map = new HashMap<String, String>();
		map.put("content", content);
		map.put("sourceId", String.valueOf(sourceId));
		map.put("sourceType", String.valueOf(sourceType));
		if(type ==1){
		 map.put("toCommentId", String.valueOf(toCommentId));
		 map.put("toUserId", String.valueOf(toUserId));
		}
		map.put("type", String.valueOf(type));
		map.put("userId", String.valueOf(userId));

		new RequestThread(RequestThread.createPictureComment, RequestThread.POST,
				handler, map) {
			@Override
			public void parseJson(Message message) {

			}
		}.startWithLogin();
	}
	/**
	 * 收藏列表
	 */
	public static void getCollections(final Handler handler, long requestId) {
		// requestId is placed in the path before the fixed count 20, e.g. requestId 0 gives
		// /collection/noComment/regexp/0/20.
		String url = "/collection/noComment/regexp/" + requestId + "/20";
		new RequestThread(RequestThread.getCollections, RequestThread.GET,
				handler, url) {
			@Override
			public void parseJson(Message message) {
				// A direct cast: a null body stays null, isEmpty treats it as empty, and
				// message.obj is then left unchanged. A non-String obj would throw
				// ClassCastException.
				String json = (String) message.obj;
				if (!TextUtils.isEmpty(json)) {
					List<CollectionHttpResponseBean> collections = JacksonHelper.getHelper().readValue(
							json, new TypeReference<List<CollectionHttpResponseBean>>() {});
					message.obj = collections;
				}

			}

		}.start();
	}
	/**
	 * 评论列表
	 */
	public static void getComments(final Handler handler,int sourceType,long sourceId,long lastCommentId) {
		// Example: sourceType 2, sourceId 15 and lastCommentId 0 yield /comment/regexp/2/15/0/20.
		String url ="/comment/regexp/"+sourceType+"/"+sourceId+"/"+lastCommentId+"/20";
		new RequestThread(RequestThread.getComments, RequestThread.GET,handler, url) {
			@Override
			public void parseJson(Message message) {
				// There is no empty check here, unlike getCollections, so the text goes straight
				// to Jackson and the result replaces obj.
				String json = String.valueOf(message.obj);
				List<CommentInfoBean> commentList = JacksonHelper.getHelper()
						.readValue(json, new TypeReference<ArrayList<CommentInfoBean>>() {});
				message.obj = commentList;
			}
		}.start();
	}

	/**
	 * 热门评论
	 */
	public static void getHotComments(final Handler handler, int sourceType, long id){
		// Parses the same way as getComments but is keyed only by sourceType and id, with no
		// paging segments.
		String url = "/comment/hot/"+sourceType+"/"+id;
		new RequestThread(RequestThread.getHotComments, RequestThread.GET,handler, url) {
			@Override
			public void parseJson(Message message) {
				String json = String.valueOf(message.obj);
				List<CommentInfoBean> commentList = JacksonHelper.getHelper()
						.readValue(json, new TypeReference<ArrayList<CommentInfoBean>>() {});
				message.obj = commentList;
			}
		}.start();
	}
	/**
	 * 删除评论
	 */
	public static void deleteComment(final NetHandler handler,long id){
		// The comment id alone forms the path, and the DELETE reply is handed on unparsed.
		String url = "/comment/"+id;
		new RequestThread(RequestThread.deleteComment, RequestThread.DELETE,handler, url) {
			@Override
			public void parseJson(Message message) {
			}
		}.start();
		
	}

	/**
	 * Makes no network request: it builds a Message with the showscoreInSettings_v3 code and a
	 * Boolean true in obj, then sends it to the given NetHandler from the calling thread.
	 */
	public static void showScoreInSetting(NetHandler netHandler) {
		Message openPopWindowMessage = new Message();
		openPopWindowMessage.what = RequestThread.showscoreInSettings_v3;
		openPopWindowMessage.obj = true;
		netHandler.sendMessage(openPopWindowMessage);
	}
	/**
	 * 点赞
	 */
	public static void praise(final Handler handler,PraiseHttpRequestBean requestBean) {
		// Unlike unPraise, the whole request bean is serialized to a JSON string, and that string,
		// not a map, is passed as the request data.
		String json =JacksonHelper.getHelper().writeValueAsString(requestBean);
		new RequestThread(RequestThread.praise, RequestThread.POST,handler, json) {
			@Override
			public void parseJson(Message message) {

			}
		}.start();
		
	}
	/**
	 * 我的点赞列表
	 */
	public static void myPraise(final Handler handler, int requestLines) {
		// requestLines goes in the path ahead of the fixed count 20, e.g. 40 gives
		// /praise/regexp/40/20.
		String url = "/praise/regexp/" + requestLines + "/20";
		new RequestThread(RequestThread.myPraise, RequestThread.GET,handler, url) {
			@Override
			public void parseJson(Message message) {
				String json = String.valueOf(message.obj);
				if (!TextUtils.isEmpty(json)) {
					List<PraiseBean> praiseList = JacksonHelper.getHelper().readValue(json, new TypeReference<ArrayList<PraiseBean>>() {});
					message.obj = praiseList;
				}
			}
		}.start();
	}
	/**
	 * 取消点赞
	 */
	public static void unPraise(final Handler handler,PraiseHttpRequestBean praiseHttpRequestBean) {
		// Only sourceId and sourceType are copied from the bean; the empty-string concatenation
		// turns each value into its decimal text.
		Map<String,String> map = new HashMap<String,String>();
		map.put("sourceId", "" + praiseHttpRequestBean.getSourceId());
		map.put("sourceType", "" + praiseHttpRequestBean.getSourceType());
		new RequestThread(RequestThread.unPraise, RequestThread.POST,handler, map) {
			@Override
			public void parseJson(Message message) {
			}
		}.start();
	}
	/**
	 * 点赞已读
	 */
	public static void praiseReadall(final Handler handler) {
		// Uses the five-argument constructor with null parameters, so the path passed separately
		// is the only input.
		new RequestThread(RequestThread.praiseReadall, RequestThread.POST,handler,null, "/praise/readall") {
			@Override
			public void parseJson(Message message) {
			}
		}.start();
	}
	
	
	/**
	 * 获取订单简要信息
	 */
	public static void getOrderBrief(final Handler handler,String id,int page) {
		// The page number sits before a fixed count of 10, e.g. id "5" and page 2 give
		// /order/brief/5/2/10.
		String url ="/order/brief/"+id+"/"+page+"/10";
		new RequestThread(RequestThread.orderBrief, RequestThread.GET,handler,url) {
			@Override
			public void parseJson(Message message) {
				// The page stays as its JSON text, which the order lists read with JSONArray.
				message.obj = String.valueOf(message.obj);
			}
		}.start();
	}
	
	public static void getBulletin(final Handler handler,String id) {
		// Shares its name with the paged getBulletin below: a String argument picks this one, an
		// int picks the list version.
		String url ="/bulletin/"+id;
		new RequestThread(RequestThread.bulletinDetail, RequestThread.GET,handler,url) {
			@Override
			public void parseJson(Message message) {
				// message.obj is true only when the body is the text "true" in any case.
				message.obj = Boolean.parseBoolean(String.valueOf(message.obj));
			}
		}.start();
	}

	/**
	 * 收货地址信息
	 */
	public static void getAddressDetail(final Handler handler,String id) {
		// The path ends in a fixed 10 after the id, and the reply is turned into a Boolean the
		// same way as getBulletin by id.
		String url ="/address/"+id+"/10";
		new RequestThread(RequestThread.addressDetail, RequestThread.GET,handler,url) {
			@Override
			public void parseJson(Message message) {
				message.obj = Boolean.parseBoolean(String.valueOf(message.obj));
			}
		}.start();
	}

	/**
	 *  取消关注
	 */
	public static void deleteFollow(final Handler handler, String id) {
		// The reply to this DELETE is not parsed.
		String url ="/user/follow/"+id;
		new RequestThread(RequestThread.deleteMyFollow, RequestThread.DELETE,handler,url) {
			@Override
			public void parseJson(Message message) {
			   
				
			}
		}.start();
		
	}
	/**
	 * 获取关注信息
	 */
	public static void getFollowBasicInfo(final Handler handler,String topicsId) {
		// A fixed 100 follows the topics id. The reply becomes a list of FollowTopicBean only when
		// the cast String is non-empty.
		String url = "/user/follow/basic/"+topicsId+"/100";
		new RequestThread(RequestThread.getFollowBasicInfo, RequestThread.GET,handler,url) {
			@Override
			public void parseJson(Message message) {
				String json = (String) message.obj;
				if (!TextUtils.isEmpty(json)) {
					List<FollowTopicBean> followList = JacksonHelper.getHelper()
							.readValue(json, new TypeReference<ArrayList<FollowTopicBean>>() {});
					message.obj = followList;
				}

			}

		}.start();
	}
	/**
	 * 关注列表
	 */
	public static void getAttentionList(final Handler handler) {
		String url = "/user/follow/";
		// The request code is the literal 620 rather than a RequestThread constant, and the reply
		// is passed on unparsed.
		new RequestThread(620, RequestThread.GET,handler,url) {
			@Override
			public void parseJson(Message message) {
				
			}
		}.start();
	}
	/**
	 * 用户基本信息
	 */
	public static void getUserInfoBasic(final Handler handler) {
		String url = "/user/info/basic";
		new RequestThread(RequestThread.userInfoBasic, RequestThread.GET,handler,url) {
			@Override
			public void parseJson(Message message) {
				// Parsed to UserBriefBean, the same bean type getUserBrief uses, and only when the
				// text is non-empty.
				String json = String.valueOf(message.obj);
				if (!TextUtils.isEmpty(json)) {
					message.obj = JacksonHelper.getHelper()
							.readValue(json, UserBriefBean.class);
				}

			}

		}.start();
	}
	public static void getBulletin(final Handler handler,int lines) {
		// lines goes ahead of the fixed count 20, e.g. 20 gives /message/bulletins/20/20.
		String url = "/message/bulletins/"+lines+"/20";
		new RequestThread(RequestThread.bulletin, RequestThread.GET,handler,url) {
			@Override
			public void parseJson(Message message) {
				String json = String.valueOf(message.obj);
				if (!TextUtils.isEmpty(json)) {
					List<TipMessageBean> bulletins = JacksonHelper.getHelper().readValue(json, new TypeReference<List<TipMessageBean>>() {});
					message.obj = bulletins;
				}

			}
		}.start();
	}
	
	/**
	 * 系统消息，全部设置为已读
	 */
	public static void messageBulletinReadall(final Handler handler) {
		String url = "/message/bulletin/readall";
		// As in praiseReadall, no parameters are sent; only the path and request code select the
		// action.
		new RequestThread(RequestThread.messageBulletionReadall, RequestThread.POST,handler,null,url) {
			@Override
			public void parseJson(Message message) {
			}
		}.start();
	}

	/**
	 * 评论消息，全部设置为已读
	 */
	public static void messageCommentReadall(final Handler handler) {
		String url = "/message/comment/readall";
		new RequestThread(RequestThread.messageCommentReadAll, RequestThread.POST,handler,null,url) {
			@Override
			public void parseJson(Message message) {
			}
		}.start();
		
	}
	/**
	 * 我收到的评论
	 */
	public static void getMessageComments(final Handler handler,long requestId) {
		// Parses into CommentHttpResponseBeanInMyComment rather than CommentInfoBean, with no
		// empty check before reading.
		String url = "/message/regexp/comment/"+requestId+"/20";
		new RequestThread(RequestThread.messageComments, RequestThread.GET,handler,url) {
			@Override
			public void parseJson(Message message) {
				String json = String.valueOf(message.obj);
				List<CommentHttpResponseBeanInMyComment> commentList = JacksonHelper.getHelper()
						.readValue(json, new TypeReference<ArrayList<CommentHttpResponseBeanInMyComment>>() {});
				message.obj = commentList;
			}
		}.start();
		
	}
	/**
	 * 获取账户信息
	 */
	public static void getUserBrief(final Handler handler) {
		// Parses the same way as getUserInfoBasic, but on /user/brief under the userBrief request
		// code.
		String url = "/user/brief";
		new RequestThread(RequestThread.userBrief, RequestThread.GET,handler,url) {
			@Override
			public void parseJson(Message message) {
				String json = String.valueOf(message.obj);
				if (!TextUtils.isEmpty(json)) {
					message.obj = JacksonHelper.getHelper()
							.readValue(json,UserBriefBean.class);
				}

			}
		}.start();
	}

	/**
	 * 获取收获地址方法
	 */
	public static void getAddressList(final Handler handler, int requestLines) {
		// Paged like the other lists with a fixed count of 20, but the reply is passed on
		// unparsed.
		String url = "/address/brief/"+requestLines+"/20";
		new RequestThread(RequestThread.getBriefAddresses, RequestThread.GET,handler,url) {
			@Override
			public void parseJson(Message message) {
			}
		}.start();
	}

	/**
	 * 地址信息编辑更新方法
	 */
	public static void getEditAddress(final Handler handler, Map<String, String> params,String id) {
		// Sends a PUT with the caller's params under the literal request code 122. The same path
		// serves the DELETE overload below, and which one runs depends on whether a params map is
		// passed.
		String url = "/address/"+id;
		new RequestThread(122, RequestThread.PUT,handler,params,url) {
			@Override
			public void parseJson(Message message) {
			}
		}.start();
	}
	/**
	 * 删除地址信息
	 */
	public static void getEditAddress(final Handler handler,String id) {
		String url = "/address/"+id;
		// Despite the shared name, this overload sends DELETE; the reply becomes a Boolean from
		// its text.
		new RequestThread(RequestThread.deleteAddress, RequestThread.DELETE,handler,url) {
			@Override
			public void parseJson(Message message) {
				message.obj = Boolean.parseBoolean(String.valueOf(message.obj));
			}
		}.start();
	}
	
	/**
	 * Pulls source, target comment and target user from the bean and posts through the
	 * eight-argument createComment. The stored user id must parse as a long.
	 */
	public static void publishComment(Handler handler,String commentContent,CommentInfoBean commentInfoBean,int type) {
		NetMine.createComment( handler,  commentContent,  commentInfoBean.getSourceId(), commentInfoBean.getSourceType(),
				 commentInfoBean.getId(), commentInfoBean.getToUserId(), type, Long.parseLong(UserInfoBean.getInstance().getUserId()));
		
	}

	public static void share(NetHandler handler,int sourceType, long id) {
		// The path is just sourceType and id, e.g. 3 and 42 give /3/42. The reply is cast to
		// String and parsed to ShareHttpResponseBean without an empty check.
		String url ="/"+sourceType+"/"+id;
		new RequestThread(RequestThread.share, RequestThread.GET,handler,url) {
			@Override
			public void parseJson(Message message) {
				String json = (String) message.obj;
				message.obj = JacksonHelper.getHelper().readValue(json, ShareHttpResponseBean.class);
			}
		}.start();
	}
	
	
	/**
	 * Posts the caller's map as is under the addresscreate code; no fields are added or checked
	 * here.
	 */
	public static void addAddress(Handler handler, Map<String, String> requestData) {
		new RequestThread(RequestThread.addresscreate,RequestThread.POST,
				handler,requestData){
			@Override
			public void parseJson(Message message) {
			}
		}.start();
	}
	

}
