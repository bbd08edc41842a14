package com.cymezo.banshenphoto.net.bean

class VersionBean : BaseCode()
