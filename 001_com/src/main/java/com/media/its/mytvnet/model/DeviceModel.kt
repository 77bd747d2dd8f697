package com.media.its.mytvnet.model

/**
 * One box of the phone's list as the remote's getClientList reply gives it (an array of objects
 * with these keys); RemoteControlActivity builds it field by field.
 */
data class DeviceModel(val clientId: String,
                       val clientKey: String,
                       val clientName: String,
                       val clientType: String,
                       val lastPaired: Int,
                       val pairLevel: Int,
                       val role: Int,
                       val status: String)
