/*
 * Hosts the sign-up screen and its form. RegisterForm keeps each field in remembered Compose state
 * and sends SMS captchas through registerSmsCaptcha. It fills the region field from a multi-level
 * AreaPickerView whose levels are fetched one at a time with region. On submit the fields are
 * checked in a fixed order, with one toast per failure. If all pass, postRegister sends them, and
 * its callback saves the mobile and password to the user preferences and opens the login screen.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.login.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.renritia.ic.gxnrmonitor.corelibrary.comm.BaseActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Checkbox
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.drake.tooltip.toast
import com.renritia.ic.gxnrmonitor.corelibrary.comm.PswCheckUtils
import com.renritia.ic.gxnrmonitor.corelibrary.comm.putIdAndPwd
import com.renritia.ic.gxnrmonitor.corelibrary.comm.userSharedPreferences
import com.renritia.ic.gxnrmonitor.corelibrary.ui.CaptchaTextField
import com.renritia.ic.gxnrmonitor.corelibrary.ui.JcyTextField
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.TzxAppTheme
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.contentBgColor
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.textBlue
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.textGray
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.themeColor
import com.renritia.ic.gxnrmonitor.lib.multiplepicker.AddressBean
import com.renritia.ic.gxnrmonitor.lib.multiplepicker.AreaPickerView
import com.renritia.ic.gxnrmonitorappTzx.modules.setting.ui.WebViewActivity
import com.renritia.ic.gxnrmonitorappTzx.net.postRegister
import com.renritia.ic.gxnrmonitorappTzx.net.region
import com.renritia.ic.gxnrmonitorappTzx.net.registerSmsCaptcha
import kotlinx.coroutines.launch

/**
 * Activity shell: it only sets RegisterContent as its Compose content.
 */
class RegisterActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { RegisterContent() }
    }

    companion object {
        /**
         * Opens this screen with a plain explicit intent. Nothing is passed to it, so the form
         * always starts with empty fields.
         */
        fun routerRegister(context: Context) {
            val intent = Intent(context, RegisterActivity::class.java)
            context.startActivity(intent)
        }
    }
}

/**
 * Sign-up form inside a single LazyColumn item. Every field is local Compose state, so it lives
 * only as long as this composition, and nothing is read back from storage when the form opens.
 */
@Composable
internal fun RegisterForm() {

    val context = LocalContext.current
    // The string keys are constants, so each remember keeps its value across recompositions just
    // as an unkeyed remember would, and each initial value is built only once.
    var username by remember("name") { mutableStateOf("") }
    var userId by remember("phoneNumber") { mutableStateOf("") }
    var captcha by remember("captcha") { mutableStateOf("") }
    var pwd by remember("pwd") { mutableStateOf("") }
    // address holds both the label shown in the region field and the value later sent as regionId.
    var address by remember("addressBean") { mutableStateOf(AddressBean()) }
    var isAgree by remember { mutableStateOf(false) }
    // This scope is tied to the composition and is used for the preferences write after
    // registration succeeds.
    val scope = rememberCoroutineScope()

    LazyColumn(
        Modifier
            .fillMaxSize()
            .background(contentBgColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        item {

            JcyTextField(
                value = username,
                label = "姓名",
                placeholder = "请填写账号",
                onValueChange = { username = it },
                onDelete = { username = "" }
            )

            JcyTextField(
                value = userId,
                label = "手机号",
                placeholder = "请填手机号",
                keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
                onValueChange = { userId = it },
                onDelete = { userId = "" }
            )

            // The trailing lambda receives a scope and a block from CaptchaTextField. The block is
            // held back until registerSmsCaptcha, called for the current userId, calls back.
            CaptchaTextField(
                mobile = userId,
                value = captcha,
                onValueChange = { captcha = it }
            ) { scope, block ->
                registerSmsCaptcha(context, userId) {
                    // Here scope is the lambda parameter from CaptchaTextField, which shadows the
                    // form's own scope.
                    scope.launch(block = block)
                }
            }

            JcyTextField(
                value = pwd,
                label = "密码",
                placeholder = "请填写密码",
                onValueChange = { pwd = it },
                onDelete = { pwd = "" }
            )

            // Each tap fetches the top-level list with region and builds a new picker, so child
            // lists from an earlier opening are never reused. Typing into the field replaces
            // address with a new AddressBean that carries only the label, which drops the value of
            // any earlier pick.
            JcyTextField(
                modifier = Modifier
                    .padding(start = 20.dp, top = 20.dp, end = 20.dp)
                    .fillMaxWidth()
                    .clickable {
                        region(context) { addressNetData ->
                            val data = addressNetData.data ?: emptyList()
                            //含广西地址
                            val addressData = mutableListOf(
                                AddressBean().apply {
                                    label = "广西壮族自治区"
                                    value = "450000"
                                }
                            )

                            // The fixed entry sits at index 0 and the fetched list follows it, so
                            // index 0 at the first level always means that entry.
                            addressData.addAll(data)

                            // These hold the child lists for levels two to four and are filled by
                            // later region calls. Each keeps its parent entry at index 0, so that
                            // index selects the parent itself.
                            var cityData: MutableList<AddressBean>? = null
                            var areaData: MutableList<AddressBean>? = null
                            var villageData: MutableList<AddressBean>? = null

                            // The callback reports the chosen index at each level so far. The
                            // length of that list tells how deep the choice is, and lengths other
                            // than one to four do nothing.
                            val areaPicker = AreaPickerView(context, addressData).apply {
                                //选择地址事件
                                setAreaPickerViewCallback { selectedIndexes ->
                                    when (selectedIndexes.size) {
                                        1 -> {
                                            val index1Layer = selectedIndexes[0]
                                            // Example: choosing index 0 picks the fixed entry and
                                            // closes the picker. Choosing index 2 requests the
                                            // children of addressData[2], builds cityData as
                                            // [addressData[2], children...] and shows it as level
                                            // two.
                                            if (index1Layer == 0) {
                                                address = addressData[index1Layer]
                                                dismiss()
                                            } else {
                                                region(context, addressData[index1Layer].value) { netData ->
                                                    cityData = mutableListOf(addressData[index1Layer])
                                                    cityData?.addAll(netData.data ?: emptyList())
                                                    setLayer2(index1Layer, cityData)
                                                }
                                            }
                                        }

                                        2 -> {
                                            // A level-two pick made before the child request has
                                            // answered finds cityData null and is ignored; the
                                            // same guard applies at levels three and four.
                                            if (cityData != null) {
                                                val index2Layer = selectedIndexes[1]
                                                // Index 0 is the parent copied in at level one, so
                                                // it selects that parent and closes without another
                                                // request.
                                                if (index2Layer == 0) {
                                                    address = cityData!![index2Layer]
                                                    dismiss()
                                                } else {
                                                    region(context, cityData!![index2Layer].value) { netData ->
                                                        areaData = mutableListOf(cityData!![index2Layer])
                                                        areaData?.addAll(netData.data ?: emptyList())
                                                        // setLayer3 receives the index and a list in the
                                                        // same parent-first layout used at level two.
                                                        setLayer3(index2Layer, areaData)
                                                    }
                                                }
                                            }
                                        }

                                        3 -> {
                                            if (areaData != null) {
                                                val index3Layer = selectedIndexes[2]
                                                if (index3Layer == 0) {
                                                    address = areaData!![index3Layer]
                                                    dismiss()
                                                } else {
                                                    region(context, areaData!![index3Layer].value) { netData ->
                                                        villageData = mutableListOf(areaData!![index3Layer])
                                                        villageData?.addAll(netData.data ?: emptyList())
                                                        setLayer4(index3Layer, villageData)
                                                    }
                                                }
                                            }
                                        }

                                        4 -> {
                                            //下面地址可以不用再查
                                            if (villageData != null) {
                                                val index4Layer = selectedIndexes[3]
                                                // At the fourth level every index, 0 included, is
                                                // stored directly as the address.
                                                address = villageData!![index4Layer]
                                            }
                                        }
                                    }
                                }
                                setSelect(null)
                            }
                            // show runs inside the region callback, so the picker appears only
                            // after the top-level list has arrived.
                            areaPicker.show()
                        }
                    },
                value = address.label,
                label = "行政区",
                placeholder = "请填写行政区",
                trailingIcon = Icons.Filled.ArrowDropDown,
                onValueChange = { address = AddressBean().apply { label = it } },
                onDelete = { address = AddressBean() }
            )

            // Agreement row: the checkbox drives isAgree, which the submit button requires.
            Row(
                modifier = Modifier
                    .padding(start = 6.dp, top = 6.dp, end = 6.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Checkbox(checked = isAgree, onCheckedChange = { isAgree = it })
                Text(
                    text = "已阅读并同意",
                    color = textGray,
                    fontSize = 13.sp,
                )
                // Each link text opens WebViewActivity with a title and a fixed page, and leaves
                // the checkbox unchanged.
                Text(
                    text = "《用户协议》",
                    modifier = Modifier.clickable {
                        WebViewActivity.routerWebView(
                            context,
                            "用户协议",
                            "https://app.monitor.example/milestone-doc/user-protocol.html"
                        )
                    },
                    color = textBlue,
                    fontSize = 13.sp,
                )

                Text(
                    text = "和",
                    color = textGray,
                    fontSize = 13.sp,
                )

                Text(
                    text = "《隐私政策》",
                    modifier = Modifier.clickable {
                        WebViewActivity.routerWebView(
                            context,
                            "隐私政策",
                            "https://app.monitor.example/milestone-doc/private-policy.html"
                        )
                    },
                    color = textBlue,
                    fontSize = 13.sp,
                )

            }


            // The checks run in a fixed order and stop at the first failure, so with both name and
            // phone blank only the name toast appears. The password rule is checked before the
            // captcha, so a weak password is reported even when no captcha has been typed.
            Button(
                onClick = {

                    if (username.isBlank()) {
                        "请输入姓名".toast()
                        return@Button
                    }

                    if (userId.isBlank()) {
                        "请输入手机号".toast()
                        return@Button
                    }

                    if (pwd.isBlank()) {
                        "请输入密码".toast()
                        return@Button
                    }

                    if (!PswCheckUtils.checkPsw(pwd)) {
                        "密码为8~30字符，须包含数字，大写字母，小写字母，特殊符号".toast()
                        return@Button
                    }

                    if (captcha.isBlank()) {
                        "请输入验证码".toast()
                        return@Button
                    }

                    if (address.value.isBlank()) {
                        "请选择行政区".toast()
                        return@Button
                    }


                    if (!isAgree) {
                        "请先阅读并同意用户协议与隐私政策".toast()
                        return@Button
                    }

                    postRegister(
                        context,
                        hashMapOf(
                            "username" to username,
                            "mobile" to userId,
                            "password" to pwd,
                            "captcha" to captcha,
                            "regionId" to address.value
                        )
                    ) {
                        // The save is launched on the form's scope and not awaited, so the login
                        // screen is opened at once while the write may still be running.
                        scope.launch {
                            context.userSharedPreferences.putIdAndPwd(userId, pwd)
                        }
                        LoginActivity.routerLogin(context)
                    }
                },
                modifier = Modifier
                    .width(220.dp)
                    .padding(top = 50.dp),
                colors = ButtonDefaults.buttonColors(themeColor),
                shape = RoundedCornerShape(16),
                contentPadding = PaddingValues(12.dp, 14.dp)
            ) {
                Text(text = "注册", fontSize = 13.sp)
            }

        }

    }
}

@Preview
@Composable
fun RegisterPreview(

) {
    TzxAppTheme {
        Column(

        ) {
        }
    }
}
