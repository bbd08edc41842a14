package com.cymezo.banshenphoto.net.bean

import java.io.Serializable

/** Body of cutout_beauty_cut (and its async form). */
class ManufactureRequestBean {
    var spec_id: Int = 0
    var original_key: String = ""
    var clothes_key: String? = null
    var fair_level: FairLevel? = null

    /** Beauty levels from the sliders; equal levels compare equal. */
    data class FairLevel(
        var leyelarge: Int = 0,
        var reyelarge: Int = 0,
        var mouthlarge: Int = 0,
        var skinwhite: Int = 0,
        var skinsoft: Int = 0,
        var coseye: Int = 0,
        var facelift: Int = 0
    ) : Serializable {

        fun toJniBean(): com.braviro.FairLevel = com.braviro.FairLevel(
            leyelarge.toDouble(),
            reyelarge.toDouble(),
            mouthlarge.toDouble(),
            skinwhite.toDouble(),
            skinsoft.toDouble(),
            coseye.toDouble(),
            facelift.toDouble()
        )
    }
}
