/*
 * Subclasses the JPush SDK's common service and adds or overrides nothing.
 */
package com.evlador.service.jpush;

import cn.jpush.android.service.JCommonService;

public class JpushService extends JCommonService {

}
