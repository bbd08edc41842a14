package com.cymezo.banshenphoto.net.bean

class RpHeadPhoto : BaseCode()
