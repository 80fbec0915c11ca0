package com.ellevan.insave.ui.fragment

import com.google.gson.reflect.TypeToken as TypeCapture

import com.ellevan.insave.model.SaveFromParseBean

class SaveFromParseListType : TypeCapture<List<SaveFromParseBean>>()
