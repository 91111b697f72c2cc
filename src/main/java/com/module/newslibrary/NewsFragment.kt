package com.module.newslibrary

import androidx.fragment.app.Fragment

/** A page of the main screen; its content is not part of this code. */
class NewsFragment : Fragment()
