/*
 * Declares a service that adds nothing to its JPush JCommonService base class.
 */
package com.mellelor.service

import cn.jpush.android.service.JCommonService

class JPushService :JCommonService()
