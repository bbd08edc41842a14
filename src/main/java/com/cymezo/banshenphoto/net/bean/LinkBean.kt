package com.cymezo.banshenphoto.net.bean

class LinkBean : BaseCode()
