package com.cymezo.banshenphoto.net.bean

class MultiUpOriginalBean : BaseCode()
