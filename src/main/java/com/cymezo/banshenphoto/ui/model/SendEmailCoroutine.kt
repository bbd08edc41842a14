package com.cymezo.banshenphoto.ui.model

import com.google.gson.JsonObject
import com.cymezo.banshenphoto.api.ApiClient
import com.cymezo.banshenphoto.util.toJsonRequestBody
import retrofit2.await

/**
 * Mails filename to userEmail for id, nesting title and content under custom_data. The response is
 * set directly on emailSendStatus, so call this on the main thread.
 */
internal suspend fun sendEmailCoroutine(
    userEmail: String,
    filename: String,
    title: String,
    content: String,
    model: MainViewModel,
    id: String
) {
    val requestB = JsonObject()
    requestB.addProperty("is_print", false)
    requestB.addProperty("user_email", userEmail)
    requestB.addProperty("filename", filename)

    val cusData = JsonObject()
    cusData.addProperty("title", title)
    cusData.addProperty("content", content)

    requestB.add("custom_data", cusData)

    val data = model.emailSendStatus
    data.value =
        ApiClient.instance.httpService.sendEmail(
            id, requestB.toJsonRequestBody()
        ).await()
}
