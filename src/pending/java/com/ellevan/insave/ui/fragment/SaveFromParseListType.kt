package com.ellevan.insave.ui.fragment

import reflect.TypeCapture

import com.ellevan.insave.model.SaveFromParseBean

class SaveFromParseListType : TypeCapture<List<SaveFromParseBean>>()
