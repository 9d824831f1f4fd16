/*
 * Request body type for the video info call; declares no own fields.
 */
package cn.com.solvovex.unicornaged.ui.videodemand.http;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class GetVideoInfoIn extends RequestInBase {
}
