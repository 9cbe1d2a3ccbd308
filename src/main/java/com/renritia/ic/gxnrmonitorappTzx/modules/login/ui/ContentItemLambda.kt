/*
 * Composes the header and form of a lazy list item: a fixed-size logo, the app name in large bold
 * text, then StateFulComposable given the user id and password currently held in the user shared
 * preferences. The class holds only a Context, which it uses to reach those preferences, and it is
 * called like a function from inside a LazyColumn item.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.login.ui

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getPwd
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getUserId
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getUserSharedPreferences
import com.renritia.ic.gxnrmonitorappTzx.R

internal class ContentItemLambda(private val context: Context) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Image(
            painter = painterResource(id = R.mipmap.tzx_app_logo),
            null, modifier = Modifier
                .padding(start = 0.dp, top = 50.dp, end = 0.dp, bottom = 0.dp)
                .size(100.dp, 100.dp),
            contentScale = ContentScale.FillBounds
        )
        Text(
            text = stringResource(cn.gov.prineza.dnr.jcy.tzx.operator.R.string.core_app_name),
            modifier = Modifier
                .padding(start = 0.dp, top = 10.dp, end = 0.dp, bottom = 10.dp),
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        // The preferences are fetched once per value each time invoke runs. A null id or password
        // becomes an empty string, so StateFulComposable always receives non-null text.
        StateFulComposable(
            getUserId(getUserSharedPreferences(context)) ?: "",
            getPwd(getUserSharedPreferences(context)) ?: ""
        )
    }
}
