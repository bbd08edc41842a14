package com.cymezo.banshenphoto.net.bean

/** An async job started on the server; task_id is polled for the result. */
class Task : BaseCode() {
    var task_id: String = ""
}
