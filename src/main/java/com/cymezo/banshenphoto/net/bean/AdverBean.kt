package com.cymezo.banshenphoto.net.bean

class AdverBean : BaseCode()
