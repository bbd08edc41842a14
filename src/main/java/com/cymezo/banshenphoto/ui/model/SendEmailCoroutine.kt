/*
 * Builds a JSON email request with is_print false, address, filename and a nested title and
 * content, posts it under the given id and stores the reply.
 */
package com.cymezo.banshenphoto.ui.model

import com.google.gson.JsonObject
import com.cymezo.banshenphoto.api.ApiClient
import com.cymezo.banshenphoto.util.toJsonRequestBody
import retrofit2.await

internal suspend fun sendEmailCoroutine(
    userEmail: String,
    filename: String,
    title: String,
    content: String,
    model: MainViewModel,
    id: String
) {
    val request = JsonObject()
    request.addProperty("is_print", false)
    request.addProperty("user_email", userEmail)
    request.addProperty("filename", filename)

    val customData = JsonObject()
    customData.addProperty("title", title)
    customData.addProperty("content", content)

    request.add("custom_data", customData)

    // Setting value directly needs the main thread; if await throws, emailSendStatus is left
    // unchanged.
    model.emailSendStatus.value =
        ApiClient.instance.httpService.sendEmail(
            id, request.toJsonRequestBody()
        ).await()
}
