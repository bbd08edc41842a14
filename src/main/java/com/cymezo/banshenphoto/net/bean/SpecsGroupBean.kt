package com.cymezo.banshenphoto.net.bean

class SpecsGroupBean : BaseCode()
