/*
 * Holds one composable lambda that stacks two sample meeting cards, from MeetingUi.fake with
 * indices 0 and 1, in a padded column spaced by AppSpace.s3.
 */
package ru.ralrenix.feature.conference.list.impl.presentation.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.feature.conference.list.impl.presentation.MeetingCallState
import ru.ralrenix.feature.conference.list.impl.presentation.MeetingUi

object ComposableSingletonsMeetingCard {
    /**
     * Stored as an object property, so every caller reuses this same lambda instance.
     */
    val lambda: @Composable () -> Unit = @Composable {
        Column(
            modifier = Modifier.padding(all = AppSpace.s4),
            verticalArrangement = Arrangement.spacedBy(
                space = AppSpace.s3,
            ),
            horizontalAlignment = Alignment.Start
        ){
            // Both cards use JOINABLE, and the two empty lambdas make MeetingCard's last two
            // callbacks do nothing.
            MeetingCard(MeetingUi.fake(0), MeetingCallState.JOINABLE, {  }, {  })
            MeetingCard(MeetingUi.fake(1), MeetingCallState.JOINABLE, {  }, {  })
        }
    }
}
