package components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixdara.digitalplanet.R

/** The shop's header: its title above the product list. */
@Composable
fun ShopContentFactory() {
    BasicText(stringResource(R.string.shop_title), Modifier.padding(16.dp))
}
