/* Stand-in for the LeCloud SDK's CDN node-list parser (com.lecloud.dispatcher.play.parser, not
 * available here): the body read by Gson into NodeInfoList (keys curtime, ercode, errinfo,
 * nodelist). */
package com.lecloud.dispatcher.play.parser;

import com.google.gson.Gson;
import com.lecloud.base.net.BaseJsonParser;
import com.lecloud.base.net.json.ResultJson;
import com.lecloud.dispatcher.play.entity.NodeInfoList;

public class NodeParser extends BaseJsonParser<NodeInfoList> {

	@Override
	public NodeInfoList parse(ResultJson resultJson) {
		return new Gson().fromJson(resultJson.getJson(), NodeInfoList.class);
	}
}
