package com.wellatro.yac.ftvideoclip.template

/** The template being recorded (its type is reported with each take's exposure). */
class TemplateManager private constructor() {
    class Template(val type: Int)

    var template = Template(0)

    companion object {
        private val INSTANCE = TemplateManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
