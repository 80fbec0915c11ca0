/*
 * Gson type token for reading a JSON array as List<SaveFromParseBean>.
 */
package com.ellevan.insave.ui.fragment

import com.google.gson.reflect.TypeToken

import com.ellevan.insave.model.SaveFromParseBean

class SaveFromParseListType : TypeToken<List<SaveFromParseBean>>()
